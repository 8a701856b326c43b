/*
 * Shows a paged list of videos for one playlist, taking data and favorite changes from one shared
 * view model that is cast as both the M3U and the video view model. The playlist package comes
 * from saved state or arguments, and its id becomes the input playlistId before loading. Each
 * emission of filterLiveData rebuilds the filter list, shows or hides the filter menu item and
 * starts a load. Picking an entry in the filter dialog sets or clears the input category and
 * reloads the list. Favorite toggles go from the adapter to the view model, and row updates come
 * back through updateFavorite.
 */
package app.home.ui

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.selmenix.data.model.SelmenixIPTVPackageModel
import com.selmenix.data.model.MiraVideoModel
import com.selmenix.data.repository.database.DatabaseRepository
import com.iptv.media.player1.R
import com.iptv.media.player1.ViewIds
import com.iptv.media.player1.baselibs.view.SelmenixRecyclerView
import com.iptv.media.player1.core.adapter.BaseRecyclerAdapter
import com.iptv.media.player1.core.adapter.OnItemClickListener
import com.iptv.media.player1.core.callback.HomeLoadListener
import com.iptv.media.player1.common.dialog.DialogFactory
import com.iptv.media.player1.ui.adapter.VideoAdapter
import com.iptv.media.player1.home.base.list.BaseListFragment
import com.iptv.media.player1.listener.OnFavoriteChangeListener
import com.iptv.media.player1.vm.M3UInput
import com.iptv.media.player1.vm.MiraM3uVM
import com.iptv.media.player1.vm.MiraVideoVM

class VideoListFragment : BaseListFragment<MiraVideoModel, DatabaseRepository>() {

    private lateinit var urlHost: String
    /**
     * Kept across recreation under the "model" key; its id selects the playlist, and while it is
     * null the playlist id is 0.
     */
    private var iptvPackage: SelmenixIPTVPackageModel? = null
    /**
     * When it is built from filterLiveData and not empty, index 0 is the "all videos" label and
     * each later index is a category name.
     */
    private var filterOptions: ArrayList<String>? = null


    override fun setupRecyclerView() {
        val padding = mainActivity.resources.getDimensionPixelOffset(R.dimen.small_margin)
        val verticalPadding =
            mainActivity.resources.getDimensionPixelOffset(R.dimen.dialog_margin)
        val divider = ContextCompat.getDrawable(mainActivity, R.drawable.alpha_divider_large_verti)

        val recyclerView: SelmenixRecyclerView = requireView().findViewById(ViewIds.recyclerView)
        recyclerView.addDivider(3, divider)
        // Horizontal padding uses small_margin and vertical padding uses dialog_margin.
        recyclerView.setPadding(padding, verticalPadding, padding, verticalPadding)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when a package exists, so a restore without one leaves iptvPackage null.
        iptvPackage?.let {
            outState.putParcelable("model", it)
        }
    }

    override fun createEmptyModel(id: Int): MiraVideoModel {
        // Rows created this way are flagged for native ads instead of holding video data.
        return MiraVideoModel(id).apply {
            nativeAds = true
        }
    }

    override fun onActivityCreated(savedInstance: Bundle?) {
        super.onActivityCreated(savedInstance)
        // Saved state is read first; on a fresh start it is null and the arguments are used, and
        // if neither holds "model" the package stays null.
        iptvPackage = (savedInstance ?: arguments)?.getParcelable("model")
    }

    override fun createAdapter(list: ArrayList<MiraVideoModel>): BaseRecyclerAdapter<MiraVideoModel> {
        return VideoAdapter(mainActivity, list, rootView, urlHost).apply {
            setOnItemClickListener(object : OnItemClickListener<MiraVideoModel> {
                override fun onItemClick(model: MiraVideoModel) {
                    mainActivity.openItem(model)
                }
            })
            setOnFavoriteChangeListener(object : OnFavoriteChangeListener {
                override fun onFavoriteChanged(model: MiraVideoModel, favorite: Boolean) {
                    (viewModel as MiraVideoVM<DatabaseRepository>).setFavorite(model, favorite)
                }
            })
        }
    }

    @StringRes
    override fun getEmptyMessageRes() = R.string.title_no_video

    override fun observeViewModel() {
        // One instance is later cast to both MiraM3uVM and MiraVideoVM, so the casts hold only
        // because this requests MiraM3uVM.
        viewModel = ViewModelProvider(this, mainActivity.getViewModelFactory())
            .get(MiraM3uVM::class.java)
        (viewModel.input as M3UInput).apply {
            playlistId = iptvPackage?.id ?: 0L
        }

        (viewModel as MiraVideoVM<DatabaseRepository>).videoEvent.observe(viewLifecycleOwner, Observer<MiraVideoModel> { m ->
            mainActivity.notifyFavoriteChanged(m)
        })

        (viewModel as MiraVideoVM<DatabaseRepository>).setLoadListener(object : HomeLoadListener<MiraVideoModel> {
            override fun onDataLoaded(
                list: ArrayList<MiraVideoModel>,
                page: Int,
                isFromCache: Boolean,
                emptySearchResult: Boolean
            ) {
                (viewModel as MiraVideoVM<DatabaseRepository>).updateVideos(list)
                // The view model's copy is updated before the rows are shown, so later favorite
                // lookups search the same items.
                loadItems(list, emptySearchResult)
            }
        })

        (viewModel as MiraM3uVM).filterLiveData.observe(viewLifecycleOwner, Observer<ArrayList<String>> { filterOptions ->
            val size = filterOptions?.size ?: 0
            // A copy, so that a redelivered list does not get a second "all videos" entry.
            this.filterOptions = filterOptions?.let { ArrayList(it) }
            if (size > 0) {
                this.filterOptions?.add(0, getString(R.string.title_all_videos))
            }

            viewModel.category?.isChecked = true

            mainActivity.getOptionsMenu()?.findItem(R.id.action_filter)?.isVisible = size > 0

            // Each emission reloads the current page, even when the options did not change.
            viewModel.load(false, true, page)
        })


        // createAdapter passes urlHost to the adapter, so it must be assigned before any adapter
        // is built; reading this lateinit earlier throws UninitializedPropertyAccessException.
        urlHost = mainActivity.getSessionManager().get("url_endpoint", String::class)
    }

    override fun onLoadingChanged(endOfData: Boolean, favorite: Boolean) {
        superOnLoadingChanged(endOfData, favorite)
        // The favorites view hides the filter and refreshes; any other view rechecks the category
        // and reloads the current page.
        if (favorite) {
            mainActivity.getOptionsMenu()?.findItem(R.id.action_filter)?.isVisible = false
            (viewModel as MiraM3uVM).refresh()
        } else {
            viewModel.category?.isChecked = true
            viewModel.load(false, true, page)
        }
    }

    fun getFilterOptions(): ArrayList<String>? {
        return filterOptions
    }

    /**
     * Stored as given, with no "all videos" entry added, so a caller must put that entry at index
     * 0 for the dialog's index mapping to hold.
     */
    fun setFilterOptions(options: ArrayList<String>?) {
        this.filterOptions = options
    }

    fun showFilterDialog() {
        // Without options no dialog opens.
        filterOptions?.apply {
            val builder = DialogFactory.create(
                mainActivity,
                R.string.title_filter,
                R.string.title_cancel
            )
            builder.listItems(
                items = this,
                waitForPositiveButton = false,
                selection = FilterSelectionHandler(this, this@VideoListFragment)
            )
            builder.show()
        }
    }

    /**
     * Finds the row by id in dataList and redraws it only when found; nothing happens before the
     * adapter exists, and any exception is printed and ignored.
     */
    fun updateFavorite(model: MiraVideoModel) {
        try {
            val adapter = adapter
            if (adapter != null) {
                val pos = (viewModel as MiraVideoVM<DatabaseRepository>).updateFavoriteInList(
                    dataList,
                    model.id,
                    model.isFavorite
                )
                if (pos >= 0) {
                    notifyItem(pos)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Holds the list the dialog was built from, so a later filterOptions assignment does not
     * change the mapping. Example: tapping index 2 of ["All videos", "News", "Sports"] sets the
     * category "Sports".
     */
    class FilterSelectionHandler(
        private val options: ArrayList<String>,
        private val fragment: VideoListFragment
    ) : Function3<MaterialDialog, Int, CharSequence, Unit> {


        override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
            dialog.dismiss()
            // Index 0 is the "all videos" entry, which clears the category filter
            (fragment.viewModel.input as M3UInput).setCategory(if (index > 0) options.get(index) else null)
            // Refreshing is reset before reloadItems starts the filtered load.
            fragment.isRefreshing = false
            fragment.reloadItems()
        }
    }

}
