/*
 * Shows a three-column grid of videos whose view model is chosen by the category type, 4 to 7.
 * initViewModel picks the view model and registers a load listener that posts each batch to the
 * list and caches fresh results; it also reads urlHost, which createAdapter passes to
 * VideoAdapter. Favorite toggles go from the adapter to the view model's setFavorite, and the view
 * model's videoEvent is forwarded to the activity. Looked-up views are memoized in viewCache,
 * which is emptied when the view is destroyed.
 */
package app.home.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selmenix.base.entity.AppResult
import com.selmenix.data.model.SelmenixGenreModel
import com.selmenix.data.model.MiraVideoModel
import com.selmenix.data.repository.SelmenixMediaRepository
import com.iptv.media.player1.R
import com.iptv.media.player1.ViewIds
import com.iptv.media.player1.baselibs.view.SelmenixRecyclerView
import com.iptv.media.player1.core.adapter.BaseRecyclerAdapter
import com.iptv.media.player1.core.adapter.OnItemClickListener
import com.iptv.media.player1.core.callback.HomeLoadListener
import com.iptv.media.player1.core.util.network.ConnectionChecker
import com.iptv.media.player1.listener.OnFavoriteChangeListener
import com.iptv.media.player1.ui.adapter.VideoAdapter
import com.iptv.media.player1.ui.base.fragment.BaseListFragment
import com.iptv.media.player1.vm.FavoriteViewModel
import com.iptv.media.player1.vm.FeaturedViewModel
import com.iptv.media.player1.vm.GenreDetailViewModel
import com.iptv.media.player1.vm.MiraVideoVM
import com.iptv.media.player1.vm.NewReleaseViewModel
import java.util.ArrayList
import java.util.HashMap

class GenreVideoListFragment : BaseListFragment<MiraVideoModel,SelmenixMediaRepository>() {

  /**
   * Memoizes findViewById results by id. getCachedView creates it lazily, and onDestroyView
   * empties it so that views from a destroyed hierarchy are not handed out after the view is
   * recreated.
   */
  private var viewCache: HashMap<Int, View?>? = null
  /**
   * Saved and restored under the key "model". Only its id is used, to scope the type 6 view model,
   * with 0 when no genre was restored.
   */
  private var genre: SelmenixGenreModel? = null
  private lateinit var urlHost: String

  /**
   * Requires the fragment view to exist: otherwise getCachedView returns null and the non-null
   * cast throws. Horizontal padding comes from small_margin and vertical padding from
   * dialog_margin.
   */
  override fun setupRecyclerView() {
    val margin = mActivity.resources.getDimensionPixelOffset(R.dimen.small_margin)
    val vMargin = mActivity.resources.getDimensionPixelOffset(R.dimen.dialog_margin)
    val drawable = ContextCompat.getDrawable(mActivity,R.drawable.alpha_divider_large_verti)
    (getCachedView(ViewIds.recyclerView) as SelmenixRecyclerView).setupGrid(3, drawable)
    (getCachedView(ViewIds.recyclerView) as SelmenixRecyclerView).setPadding(margin,vMargin,margin,vMargin)
  }

  override fun clearViewCache(){
    viewCache?.clear()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    genre?.let { outState.putParcelable("model", it) }
  }

  /**
   * A null lookup result is stored but not treated as a hit, so a missing id is searched again on
   * every call. Without a root view, nothing is cached and null is returned.
   */
  private fun getCachedView(resId: Int): View?{
    if(viewCache == null) viewCache = HashMap()
    var returnedView = viewCache!![resId]
    if(returnedView == null) {
      val root = view ?: return null
      returnedView = root.findViewById<View>(resId)
      viewCache!![resId] = returnedView
    }
    return returnedView
  }

  /**
   * Every model built from a bare id has nativeAds set before it is returned.
   */
  override fun createModel(id: Int): MiraVideoModel = MiraVideoModel(id).also {
    it.nativeAds = true
  }

  /**
   * Any exception, including one from a null category, is printed and swallowed, so a failed
   * update leaves the list as it was.
   */
  fun updateFavorite(video: MiraVideoModel){
    try {
      // type 7 is the favorites list: reload it when it has no data yet, otherwise refresh it
      if (category!!.type == 7){
        val size = dataList?.size ?: 0
        // An adapter with an empty list means the first load found nothing, so a full load is
        // needed rather than a refresh.
        val emptyFirstData = (listAdapter != null && size == 0)
        // No adapter exists yet, so a load starts only if the base class allows it.
        val notLoadedYet = (listAdapter == null && canLoadData())
        if(notLoadedYet || emptyFirstData){
          setRefreshing(false)
          loadData()
        }else if(listAdapter != null) {
          refreshList()
        }
      }else if(listAdapter != null){
        // The view model finds the video by id in dataList and sets its favorite flag. For
        // example, index 2 redraws only the third row, and a negative index means the video is not
        // listed, so nothing is redrawn.
        val index = (getBaseVM() as MiraVideoVM<SelmenixMediaRepository>).updateFavoriteInList(dataList,video.id,video.isFavorite)
        if(index >= 0){
          updateItem(index)
        }
      }
    }catch (ex: Exception){
      ex.printStackTrace()
    }
  }

  override fun restoreGenre(savedInstanceState: Bundle) {
    super.restoreGenre(savedInstanceState)
    genre = savedInstanceState.getParcelable("model")
  }

  override fun createAdapter(videos: ArrayList<MiraVideoModel>): BaseRecyclerAdapter<MiraVideoModel> =
      VideoAdapter(mActivity,videos,anchorView, urlHost).also { adap ->
        adap.setOnItemClickListener(object : OnItemClickListener<MiraVideoModel> {
          override fun onItemClick(item: MiraVideoModel) {
            mActivity.openItem(item)
          }
        })
        adap.setOnFavoriteChangeListener(object : OnFavoriteChangeListener {
          override fun onFavoriteChanged(video: MiraVideoModel, favorite: Boolean) {
            (getBaseVM() as MiraVideoVM<SelmenixMediaRepository>).setFavorite(video, favorite)
          }
        })
      }

  /**
   * category must be non-null here. Type 7 gets the favorites empty title and every other type
   * gets the video one.
   */
  override fun getEmptyTitleRes(): Int {
    val type = category!!.type
    if(type == 7) return R.string.title_no_fav_data
    return R.string.title_no_video
  }

  override fun initViewModel() {
    val type = category!!.type
    // Types outside 4..7 leave the base view model unchanged, so the casts below need one to be
    // already set that is a MiraVideoVM.
    val vm = when(type){
      4 -> {
        ViewModelProvider(this, mActivity.viewModelFactory).get(NewReleaseViewModel::class.java)
      }
      5 -> {
        ViewModelProvider(this, mActivity.viewModelFactory).get(FeaturedViewModel::class.java)
      }
      6 -> {
        val temp = ViewModelProvider(this, mActivity.viewModelFactory).get(GenreDetailViewModel::class.java)
        temp.input.setGenreId(genre?.id ?: 0L)
        temp
      }
      7 -> {
        ViewModelProvider(this, mActivity.viewModelFactory).get(FavoriteViewModel::class.java)
      }
      else -> null
    }
    vm?.let { setBaseVM(it) }
    (getBaseVM() as MiraVideoVM<SelmenixMediaRepository>).videoEvent.observe(viewLifecycleOwner, object : Observer<MiraVideoModel>{
      override fun onChanged(t: MiraVideoModel?) {
        mActivity.notifyFavoriteChanged(t!!)
      }
    })
    (getBaseVM() as MiraVideoVM<SelmenixMediaRepository>).setLoadListener(object : HomeLoadListener<MiraVideoModel> {
      override fun onDataLoaded(datas: ArrayList<MiraVideoModel>, page: Int, isFromCache: Boolean, emptySearchResult: Boolean) {
        (getBaseVM() as MiraVideoVM<SelmenixMediaRepository>).updateVideos(datas)
        postData(datas,emptySearchResult)
        // Only results not read from cache and received while connected are saved, so cached reads
        // are never written back.
        if(!isFromCache && ConnectionChecker.isConnected(mActivity)){
          val cacheResult = AppResult<MiraVideoModel>(204,"read from cache")
          cacheResult.datas = datas
          (getBaseVM() as MiraVideoVM<SelmenixMediaRepository>).resultData.saveCache(cacheResult)
        }
      }
    })
    // Must run before createAdapter, which passes urlHost to VideoAdapter.
    urlHost = mActivity.sessionManager.get("url_endpoint",String::class)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }
}
