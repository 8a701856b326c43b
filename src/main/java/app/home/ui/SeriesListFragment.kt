/*
 * Shows series in a three-column grid backed by a single SeriesViewModel, with no switch on
 * category type and no favorite handling. initViewModel registers a load listener that posts each
 * batch to the list and caches fresh results fetched while connected; it then reads urlHost for
 * the adapter. Views are found through a lazily built cache that onDestroyView empties.
 */
package app.home.ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.selmenix.base.entity.AppResult
import com.selmenix.data.model.SelmenixSeriesModel
import com.selmenix.data.repository.SelmenixMediaRepository
import com.iptv.media.player1.R
import com.iptv.media.player1.ViewIds
import com.iptv.media.player1.baselibs.view.SelmenixRecyclerView
import com.iptv.media.player1.core.adapter.BaseRecyclerAdapter
import com.iptv.media.player1.core.adapter.OnItemClickListener
import com.iptv.media.player1.core.callback.HomeLoadListener
import com.iptv.media.player1.core.util.network.ConnectionChecker
import com.iptv.media.player1.ui.adapter.SeriesAdapter
import com.iptv.media.player1.ui.base.fragment.BaseListFragment
import com.iptv.media.player1.vm.SeriesViewModel
import java.util.ArrayList
import java.util.HashMap

/**
 * Grid list of series that opens the series detail screen on tap. urlHost must be set by
 * initViewModel before createAdapter runs, or the lateinit read throws.
 */
class SeriesListFragment : BaseListFragment<SelmenixSeriesModel,SelmenixMediaRepository>() {

  /**
   * Cleared in onDestroyView so that lookups after the view is recreated find the new views, not
   * the old ones.
   */
  private var viewCache: HashMap<Int, View?>? = null
  private lateinit var urlHost: String

  /**
   * Needs the view to exist, since a null lookup fails the non-null cast. It uses the small
   * divider with the same margins as the padding.
   */
  override fun setupRecyclerView() {
    val margin = mActivity.resources.getDimensionPixelOffset(R.dimen.small_margin)
    val vMargin = mActivity.resources.getDimensionPixelOffset(R.dimen.dialog_margin)
    val divider = ContextCompat.getDrawable(mActivity,R.drawable.alpha_divider_small_verti)
    (getCachedView(ViewIds.recyclerView) as SelmenixRecyclerView).setupGrid(3, divider)
    (getCachedView(ViewIds.recyclerView) as SelmenixRecyclerView).setPadding(margin,vMargin,margin,vMargin)
  }

  override fun clearViewCache(){
    viewCache?.clear()
  }

  /**
   * A null result never counts as cached, so missing ids are searched again on every call. Without
   * a root view, it returns null and caches nothing.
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
   * Models created from an id always have nativeAds turned on.
   */
  override fun createModel(id: Int): SelmenixSeriesModel = SelmenixSeriesModel(id).also {
    it.nativeAds = true
  }

  /**
   * A tap opens the series through the activity; no favorite listener is attached.
   */
  override fun createAdapter(videos: ArrayList<SelmenixSeriesModel>): BaseRecyclerAdapter<SelmenixSeriesModel> =
      SeriesAdapter(mActivity,videos, urlHost = urlHost).also { adap ->
        adap.setOnItemClickListener(object : OnItemClickListener<SelmenixSeriesModel> {
          override fun onItemClick(item: SelmenixSeriesModel) {
            mActivity.openItem(item)
          }
        })
      }

  /**
   * Every category gets the same series empty title.
   */
  override fun getEmptyTitleRes(): Int = R.string.title_no_series

  override fun initViewModel() {
    val vm = ViewModelProvider(this, mActivity.viewModelFactory).get(SeriesViewModel::class.java)
    setBaseVM(vm)
    (getBaseVM() as SeriesViewModel).setLoadListener(object : HomeLoadListener<SelmenixSeriesModel> {
      // Every batch, cached or not, is posted to the list. Only results not read from cache and
      // received while connected are wrapped in an AppResult and saved.
      override fun onDataLoaded(datas: ArrayList<SelmenixSeriesModel>, page: Int, isFromCache: Boolean,emptySearchResult: Boolean) {
        postData(datas,emptySearchResult)
        if(!isFromCache && ConnectionChecker.isConnected(mActivity)){
          val cacheResult = AppResult<SelmenixSeriesModel>(204,"read from cache")
          cacheResult.datas = datas
          (getBaseVM() as SeriesViewModel).resultData.saveCache(cacheResult)
        }
      }
    })
    urlHost = mActivity.sessionManager.get("url_endpoint",String::class)
  }

  /**
   * Drops cached views after the base class has torn down the view.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

}
