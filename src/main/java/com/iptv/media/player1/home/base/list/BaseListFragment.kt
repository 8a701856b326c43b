/*
 * Forwards the base list fragment's abstract hooks and members to other names. Subclasses
 * implement createEmptyModel, getEmptyMessageRes, observeViewModel and onLoadingChanged instead.
 */
package com.iptv.media.player1.home.base.list

import com.iptv.media.player1.vm.BaseVM

/** The list screen of ui.base.fragment under the names that the playlist screen uses. */
abstract class BaseListFragment<T, R> : com.iptv.media.player1.ui.base.fragment.BaseListFragment<T, R>() {
    val mainActivity get() = mActivity

    /**
     * Reading it before a view model is set throws, because of the !!.
     */
    var viewModel: BaseVM<T, R>
        get() = getBaseVM()!!
        set(value) = setBaseVM(value)

    val adapter get() = listAdapter

    abstract fun createEmptyModel(id: Int): T

    abstract fun getEmptyMessageRes(): Int

    abstract fun observeViewModel()

    /** Asked for each page; favorite tells whether this is the favourites list. */
    abstract fun onLoadingChanged(endOfData: Boolean, favorite: Boolean)

    override fun createModel(id: Int) = createEmptyModel(id)

    override fun getEmptyTitleRes() = getEmptyMessageRes()

    override fun initViewModel() = observeViewModel()

    /**
     * Every page, first or later, goes through onLoadingChanged. favorite is true for category 7,
     * which the menu's favourites use.
     */
    override fun loadPage() = onLoadingChanged(endOfData, category?.type == 7)

    /**
     * Only shows the loading state; requesting the page is left to the caller.
     */
    fun superOnLoadingChanged(endOfData: Boolean, favorite: Boolean) = startLoading()

    fun loadItems(list: ArrayList<T>, emptySearchResult: Boolean) = postData(list, emptySearchResult)

    fun notifyItem(position: Int) = updateItem(position)

    fun reloadItems() = loadData()
}
