/*
 * Callback through which BaseVM.load hands on each page, its number and whether it came from
 * cache.
 */
package com.iptv.media.player1.core.callback

/** Hears of each page a list's view model loads: fresh, or the copy kept from an earlier load. */
interface HomeLoadListener<T> {
    fun onDataLoaded(datas: ArrayList<T>, page: Int, isFromCache: Boolean, emptySearchResult: Boolean)
}
