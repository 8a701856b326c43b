/*
 * Runs a paged list screen on top of BaseFragment. The category comes from arguments or saved
 * state, and initViews wires the view model, swipe refresh and end-of-list scrolling. Every page
 * goes out through loadPage to BaseVM and comes back through postData. The loading, endOfData and
 * page fields tie these steps together.
 */
package com.iptv.media.player1.ui.base.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.fragment.BaseFragment
import com.iptv.media.player1.R
import com.iptv.media.player1.ViewIds
import com.iptv.media.player1.core.adapter.BaseRecyclerAdapter
import com.iptv.media.player1.ui.main.SelmenixMainActivity
import com.iptv.media.player1.vm.BaseVM
import com.selmenix.data.model.CategoryModel

/**
 * A list screen: shows the first page when opened and the next one when scrolled to its end, each
 * page followed by an ad slot from createModel; swipe refresh reloads from the first page; the empty
 * state shows getEmptyTitleRes() when nothing came. The category comes in the arguments.
 */
abstract class BaseListFragment<T, R> : BaseFragment() {
    lateinit var mActivity: SelmenixMainActivity
    /**
     * Null until the first page is posted; page 0 replaces it with a new list.
     */
    var dataList: ArrayList<T>? = null
    var listAdapter: BaseRecyclerAdapter<T>? = null
    var anchorView: View? = null
    /**
     * The next page to ask for; postData raises it after every posted page.
     */
    var page = 0
    /**
     * The JVM name keeps this setter apart from the setRefreshing(Boolean) method, whose signature
     * would otherwise clash.
     */
    @set:JvmName("assignRefreshing")
    var isRefreshing = false
    protected var endOfData = false
    /**
     * Set by startLoading and cleared only by postData, so scrolling can't start a second load
     * while one is under way.
     */
    private var loading = false
    private var baseVM: BaseVM<T, R>? = null

    abstract fun setupRecyclerView()

    abstract fun createModel(id: Int): T

    abstract fun createAdapter(videos: ArrayList<T>): BaseRecyclerAdapter<T>

    abstract fun getEmptyTitleRes(): Int

    abstract fun initViewModel()

    open fun clearViewCache() {}

    override fun getLayoutId() = R.layout.fragment_list

    fun getBaseVM() = baseVM

    fun setBaseVM(vm: BaseVM<T, R>) {
        baseVM = vm
        // The category is copied at this moment. restoreGenre therefore has to run before the view
        // model is set, which the lifecycle order provides.
        vm.category = category
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Saved state wins over arguments; with neither, the category becomes null.
        restoreGenre(savedInstanceState ?: arguments ?: Bundle())
    }

    open fun restoreGenre(savedInstanceState: Bundle) {
        category = savedInstanceState.getSerializable("category") as CategoryModel?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("category", category)
    }

    override fun initViews() {
        mActivity = requireActivity() as SelmenixMainActivity
        anchorView = rootView
        // While this is null the scroll listener loads nothing; postData creates the adapter with
        // the first page.
        listAdapter = null
        setupRecyclerView()
        initViewModel()
        rootView.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener { refreshList() }
        rootView.findViewById<RecyclerView>(ViewIds.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) returning false means the list is at its bottom.
                if (listAdapter != null && !endOfData && canLoadData() && !recyclerView.canScrollVertically(1)) loadPage()
            }
        })
        if (isVisibleToUser()) loadData()
    }

    fun canLoadData() = view != null && baseVM != null && !loading

    /** Loads from the first page. */
    override fun loadData() {
        page = 0
        endOfData = false
        loadPage()
    }

    /** Reloads from the first page under the swipe spinner. */
    fun refreshList() {
        setRefreshing(true)
        loadData()
    }

    fun setRefreshing(refreshing: Boolean) {
        isRefreshing = refreshing
        rootView.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = refreshing
    }

    protected open fun loadPage() {
        startLoading()
        // showProgress is false during a swipe refresh.
        baseVM?.load(false, !isRefreshing, page)
    }

    protected fun startLoading() {
        loading = true
        rootView.findViewById<View>(ViewIds.layoutEmptyState).visibility = View.GONE
        // During a swipe refresh its spinner is enough, so the progress bar stays hidden.
        if (!isRefreshing) rootView.findViewById<View>(ViewIds.fragmentProgressBar).visibility = View.VISIBLE
    }

    /** Shows a loaded page: the first one replaces the list, a later one is added to it. */
    fun postData(datas: ArrayList<T>, emptySearchResult: Boolean) {
        loading = false
        setRefreshing(false)
        rootView.findViewById<View>(ViewIds.fragmentProgressBar).visibility = View.GONE
        if (page == 0) {
            dataList = ArrayList()
            listAdapter = createAdapter(dataList!!)
            rootView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = listAdapter
        }
        val list = dataList!!
        val start = list.size
        list.addAll(datas)
        // An ad slot follows each non-empty page, with the negative list size as its id. For
        // example, 24 items give size 24 and id -24, making 25 in all and an inserted range of (0,
        // 25).
        if (datas.isNotEmpty()) list.add(createModel(-list.size))
        listAdapter?.notifyItemRangeInserted(start, list.size - start)
        // A page shorter than PAGE_SIZE ends paging. 24 items keep it going; 10 or 0 stop it until
        // loadData resets it.
        endOfData = datas.size < BaseVM.PAGE_SIZE
        page++
        rootView.findViewById<AppCompatTextView>(ViewIds.tvTitleEmpty).setText(getEmptyTitleRes())
        // The empty state shows only when the whole list is empty, not for an empty later page.
        rootView.findViewById<View>(ViewIds.layoutEmptyState).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    fun updateItem(index: Int) {
        listAdapter?.notifyItemChanged(index)
    }
}
