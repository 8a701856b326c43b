/*
 * Pages a list by number. load turns a page number into an offset and limit for the subclass's
 * fetch and hands the outcome to the listener; saveCache files fresh results per page in
 * resultData.
 */
package com.iptv.media.player1.vm

import androidx.lifecycle.ViewModel
import com.iptv.media.player1.core.callback.HomeLoadListener
import com.selmenix.base.entity.AppResult
import com.selmenix.data.model.CategoryModel

/**
 * A paged list's view model: load(page) fetches that page by offset and limit and hands it to the
 * load listener. A page that can't be fetched is answered from resultData's copy of it, marked as
 * from cache, or else with no items.
 */
abstract class BaseVM<T, R>(val repository: R) : ViewModel() {
    /**
     * Subclasses override it with the query their fetch reads.
     */
    open val input: Any? = null
    var category: CategoryModel? = null
    val resultData = ResultData()
    private var loadListener: HomeLoadListener<T>? = null
    private var loadedPage = 0

    fun setLoadListener(listener: HomeLoadListener<T>) {
        loadListener = listener
    }

    open fun load(check: Boolean, showProgress: Boolean, page: Int) {
        // Page 2 asks for offset 48 and limit 24.
        fetch(page * PAGE_SIZE, PAGE_SIZE) { datas ->
            loadedPage = page
            // A null answer is replaced by a copy of that page's stored list, or an empty one, and
            // flagged as cache. emptySearchResult is always false here.
            loadListener?.onDataLoaded(datas ?: ArrayList(resultData.pages[page].orEmpty()), page, datas == null, false)
        }
    }

    /** Hands the page on, or null when it can't be had. */
    protected abstract fun fetch(offset: Int, limit: Int, done: (ArrayList<T>?) -> Unit)

    /** The fresh pages, kept as the copy served when the server can't be reached. */
    inner class ResultData {
        val pages = HashMap<Int, ArrayList<T>>()

        fun saveCache(result: AppResult<T>) {
            // Files the result under the page whose answer came last; a null datas is stored as an
            // empty list.
            pages[loadedPage] = result.datas ?: ArrayList()
        }
    }

    companion object {
        const val PAGE_SIZE = 24
    }
}
