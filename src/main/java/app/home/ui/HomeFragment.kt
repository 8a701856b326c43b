/*
 * Shows the home screen by fetching a home model through a view model and building one horizontal
 * list section for each non-empty collection in it: featured movies, newest movies, series and
 * genres. initViews sets up the refresh control, the host and the item width, then
 * observeViewModel subscribes to response state, results and favorite changes before loadData
 * starts loadHome. Results pass through processHome into bindHome, which drops old adapters and
 * views and inflates new sections through bindHomeSection. homeModel and the adapter and recycler
 * pairs are shared state that updateFavorite reads later, and viewModel must be set in
 * observeViewModel before loadHome or updateFavorite use it.
 */
package app.home.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selmenix.base.entity.AppResponse
import com.selmenix.base.entity.AppResult
import com.selmenix.data.model.SelmenixGenreModel
import com.selmenix.data.model.SelmenixHomeModel
import com.selmenix.data.model.SelmenixSeriesModel
import com.selmenix.data.model.MiraVideoModel
import com.iptv.media.player1.R
import com.iptv.media.player1.baselibs.view.SelmenixRecyclerView
import com.iptv.media.player1.ui.main.SelmenixMainActivity
import com.iptv.media.player1.ViewIds
import com.iptv.media.player1.core.adapter.BaseRecyclerAdapter
import com.iptv.media.player1.core.adapter.OnItemClickListener
import app.base.fragment.BaseFragment
import app.base.listener.HomeLoadListener
import com.iptv.media.player1.core.util.network.ConnectionChecker
import com.iptv.media.player1.listener.OnFavoriteChangeListener
import app.home.adapter.GenreAdapter
import com.iptv.media.player1.ui.adapter.SeriesAdapter
import com.iptv.media.player1.ui.adapter.VideoAdapter
import app.viewmodel.HomeViewModel
import common.log.Logger

class HomeFragment : BaseFragment() {
	private lateinit var viewModel: HomeViewModel
	private lateinit var context:SelmenixMainActivity
	private lateinit var urlHost:String
	/**
	 * The model currently on screen; bindHome and onDestroy call its onDestroy before it is
	 * replaced or dropped.
	 */
	private var homeModel: SelmenixHomeModel? = null
	/**
	 * Set in initViews as (screen width minus three margins) / 2.5, so about two and a half items
	 * fit a row; e.g. width 1080 and margin 16 give (1080 - 48) / 2.5 = 412.8, truncated to 412.
	 */
	private var itemWidth: Int = 0
	
	private var featuredAdapter: VideoAdapter? = null
	private var featuredRecycler: SelmenixRecyclerView?=null
	private var newReleaseAdapter: VideoAdapter? = null
	private var newReleaseRecycler: SelmenixRecyclerView?=null
	private var seriesAdapter: SeriesAdapter?=null
	private var seriesRecycler: SelmenixRecyclerView?=null
	private var genreAdapter: GenreAdapter?=null
	private var genreRecycler: SelmenixRecyclerView?=null
	
	
	override fun getLayoutId(): Int {
		return R.layout.fragment_selmenix_home
	}
	
	override fun initViews() {
		context = this.requireActivity() as SelmenixMainActivity
		rootView.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener {
			refresh()
		}
		rootView.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setColorSchemeColors(ContextCompat.getColor(context, R.color.colorAccent))
		rootView.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isEnabled = true
		// Host read from the session and handed to the video and series adapters.
		urlHost = context.getSessionManager().get("url_endpoint", String::class)
		val margin = context.resources.getDimensionPixelOffset(R.dimen.small_margin)
		itemWidth = ((context.getScreenWidth() - margin * 3f) / 2.5f).toInt()
		observeViewModel()
		// A fetch starts here only when the fragment is visible to the user.
		if(isVisibleToUser()){
			loadData()
		}

	}

	private fun observeViewModel(){
		viewModel = ViewModelProvider(this, context.getViewModelFactory()).get(HomeViewModel::class.java)
		viewModel.attach(getGenreCategory())
		viewModel.getResponseLiveData().observe(viewLifecycleOwner, Observer { state ->
			handleResponseState(state)
		})
		viewModel.getResultLiveData().observe(viewLifecycleOwner, Observer { result ->
			processHome(result)
		})
		viewModel.getFavoriteLiveData().observe(viewLifecycleOwner, Observer { model ->
			getMainActivity().notifyFavoriteChanged(model)
		})
		// Videos of the first loaded home model are registered with the view model. When the load
		// reports no connection but the device is connected now, the list is posted as a 204
		// result, so processHome binds it like a normal result.
		viewModel.setLoadListener(object : HomeLoadListener<SelmenixHomeModel>{
			override fun onLoad(
				list: java.util.ArrayList<SelmenixHomeModel>?,
				requestKey: Int,
				connected: Boolean,
				online: Boolean
			) {
				list?.firstOrNull()?.let { home ->
					viewModel.addVideos(home.featuredMovies)
					viewModel.addVideos(home.newestMovies)
				}
				if (!connected && ConnectionChecker.isConnected(context)) {
					val result = AppResult<SelmenixHomeModel>(204, "read from cache" )
					result.datas = list
					viewModel.getResultLiveData().value = result
				}
			}
		})
	}

	override fun loadData() {
		// The loading guard stops a second request while one is running.
		if (!isLoading()) {
			setRequested(true)
			loadHome(check = false, showProgress = true)
		}
	}

	/**
	 * check is false on a first load, which hides the content and shows the progress bar; a swipe
	 * refresh passes true and keeps the old content visible. With an invalid session and a
	 * category that is not online, nothing is fetched and bindHome(null) shows the empty state.
	 */
	private fun loadHome(check: Boolean, showProgress: Boolean){
		if(!check) {
			rootView.findViewById<NestedScrollView>(ViewIds.scrollView).visibility =  View.GONE
			setLoading(true)
		}
		val valid = context.getSessionManager().isValid()
		val online = getGenreCategory()?.isOnline() ?: false
		if(!valid && !online){
			rootView.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
			setLoading(false)
			this.bindHome(null)
		}else{
			// The category is marked with the current network state before fetching; check goes in
			// as mIpCheck and showProgress as mCache.
			viewModel.getCategory()?.setConnected(ConnectionChecker.isConnected(context))
			viewModel.fetch(mIpCheck = check, mCache = showProgress, mRequestKey = getRequestKey())
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		homeModel?.onDestroy()
		homeModel = null
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * A result that is not an online success is still bound when the category is cached or online;
	 * otherwise only the no-data message appears. An exception is printed and nothing is rebound.
	 */
	private fun processHome(result: AppResult<SelmenixHomeModel>){
		try{
			Logger.d("DEMO_IPTV", "=========>processHome msg=${result.msg}==>status=${result.status}==>size=${result.datas?.size}")
			if(!result.isResultOnlineOk){
				if(getGenreCategory()!!.isCached() || getGenreCategory()!!.isOnline()){
					bindHome(result.firstModel())
				}else{
					showEmptyState(getString(R.string.title_no_data) )
				}
				return
			}
			bindHome(result.firstModel())
		}catch (exception: Exception){
			exception.printStackTrace()
		}
	}

	private fun clearRecyclers(){
		featuredRecycler?.adapter = null
		newReleaseRecycler?.adapter = null
		genreRecycler?.adapter = null
		seriesRecycler?.adapter = null
	}

	/**
	 * Returns null for a null or empty list, so that section is neither inflated nor kept. The
	 * title resource and viewAll are passed together to openCategory when "see more" is tapped.
	 */
	private fun <T>bindHomeSection(titleRes: Int, viewAll: Int, list: ArrayList<T>?, onCreateAdapter: (ArrayList<T>)->BaseRecyclerAdapter<T>?): SelmenixRecyclerView?{
		val size = list?.size?:0
		if(size==0){
			return null
		}
		// The content layout is given as parent only for inflation, not attached; the view is
		// added with explicit match-width, wrap-height params below.
		val view = LayoutInflater.from(context).inflate(R.layout.item_home_horizontal_list, rootView.findViewById(ViewIds.layoutContent), false)
		view.findViewById<AppCompatTextView>(ViewIds.tvTitle).setText(titleRes)
		view.findViewById<SelmenixRecyclerView>(ViewIds.horizontalRecyclerView).initHorizontal()
		rootView.findViewById<LinearLayout>(ViewIds.layoutContent).addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
		// "see more" only appears for sections with more than 12 items
		view.findViewById<AppCompatTextView>(ViewIds.btnSeeMore).visibility = if(size> 12) View.VISIBLE else View.GONE
		view.findViewById<AppCompatTextView>(ViewIds.btnSeeMore).setOnClickListener{
			context.openCategory(titleRes, viewAll)
		}
		// list cannot be null here because its size was nonzero.
		view.findViewById<SelmenixRecyclerView>(ViewIds.horizontalRecyclerView).adapter = onCreateAdapter(list!!)
		return view.findViewById<SelmenixRecyclerView>(ViewIds.horizontalRecyclerView)
	}

	private fun bindHome(model: SelmenixHomeModel?){
		// Adapters are detached and old sections removed first, so a rebind never stacks sections
		// or leaves stale adapters bound.
		clearRecyclers()
		rootView.findViewById<LinearLayout>(ViewIds.layoutContent).removeAllViews()
		rootView.findViewById<NestedScrollView>(ViewIds.scrollView).visibility = View.VISIBLE
		// The previous model is destroyed before the new one takes its place.
		this.homeModel?.onDestroy()
		this.homeModel = model
		if(model!=null) {
			// Each lambda stores its adapter in a field so updateFavorite can reach it later; the
			// returned recycler is stored the same way.
			featuredRecycler = bindHomeSection(titleRes = R.string.title_featured_movie, viewAll = 5, list = model.featuredMovies){
				featuredAdapter = createVideoAdapter(it)
				featuredAdapter
			}
			newReleaseRecycler = bindHomeSection(titleRes = R.string.title_new_release, viewAll = 4, list = model.newestMovies){
				newReleaseAdapter = createVideoAdapter(it)
				newReleaseAdapter
			}
			seriesRecycler = bindHomeSection(titleRes = R.string.title_trending_series, viewAll = 9, list = model.series){
				seriesAdapter = SeriesAdapter(context, it, null, urlHost, itemWidth)
				seriesAdapter!!.setOnItemClickListener(object : OnItemClickListener<SelmenixSeriesModel> {
					override fun onItemClick(item: SelmenixSeriesModel) {
						context.openItem(item)
					}
				})
				seriesAdapter
			}
			genreRecycler = bindHomeSection(titleRes = R.string.title_categories, viewAll = 3, list = model.genres){
				genreAdapter = GenreAdapter(context, it, itemWidth)
				genreAdapter!!.setOnItemClickListener(object :OnItemClickListener<SelmenixGenreModel> {
					override fun onItemClick(item: SelmenixGenreModel) {
						context.openItem(item)
					}
				})
				genreAdapter
			}
		}else{
			// With a null model the message depends on the session: no data for a valid session,
			// the add-bundle hint otherwise.
			showEmptyState(if(context.getSessionManager().isValid()) getString(R.string.title_no_data) else getString(R.string.info_add_bundle) )
		}
	}

	private fun showEmptyState(message: String){
		rootView.findViewById<AppCompatTextView>(ViewIds.tvTitleEmpty).text = message
		rootView.findViewById<LinearLayout>(ViewIds.layoutEmptyState).visibility = View.VISIBLE
	}

	/**
	 * Showing progress also hides the empty state; hiding progress leaves the empty state as it
	 * is.
	 */
	private fun setLoading(flag: Boolean){
		rootView.findViewById<ProgressBar>(ViewIds.fragmentProgressBar).visibility = if(flag) View.VISIBLE else View.GONE
		if(flag){
			rootView.findViewById<LinearLayout>(ViewIds.layoutEmptyState).visibility = View.GONE
		}
	}

	private fun createVideoAdapter(list: ArrayList<MiraVideoModel>): VideoAdapter{
		val adapter = VideoAdapter(context, list, null, urlHost, itemWidth)
		adapter.setOnItemClickListener(videoClickListener)
		adapter.setOnFavoriteChangeListener(videoItemListener)
		return adapter
	}

	fun getMainActivity(): SelmenixMainActivity {
		return context
	}

	/**
	 * A visible progress bar means a load is already running, so the swipe spinner is stopped and
	 * no second load starts. Otherwise loadHome(true, false) refreshes without hiding the content.
	 */
	private fun refresh(){
		if(rootView.findViewById<ProgressBar>(ViewIds.fragmentProgressBar).visibility == View.VISIBLE){
			rootView.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
			return
		}
		loadHome(true, false)
	}

	/**
	 * findIndex locates the video in each list by id and favorite flag, and only that row is
	 * redrawn. A null new-release adapter ends the method after the featured list is handled;
	 * exceptions are printed.
	 */
	fun updateFavorite(video: MiraVideoModel){
		try {
			if (featuredAdapter != null) {
				val featuredIndex = viewModel.findIndex(homeModel?.featuredMovies, video.id, video.isFavorite)
				if (featuredIndex >= 0) featuredAdapter?.notifyItemChanged(featuredIndex)
			}
			val newReleaseAdapter = newReleaseAdapter ?: return
			val newIndex = viewModel.findIndex(homeModel?.newestMovies, video.id, video.isFavorite)
			if (newIndex >= 0) newReleaseAdapter.notifyItemChanged(newIndex)

		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private val videoClickListener = object : OnItemClickListener<MiraVideoModel> {
		override fun onItemClick(item: MiraVideoModel) {
			context.openItem(item)
		}
	}

	/**
	 * Favorite toggles from video rows go to the view model; its favorite live data then reaches
	 * the main activity through the observer in observeViewModel.
	 */
	private val videoItemListener = object :OnFavoriteChangeListener{
		override fun onFavoriteChanged(item: MiraVideoModel, isFavorite: Boolean) {
			viewModel.toggleFavorite(item, isFavorite)
		}
	}

	private fun handleResponseState(state: AppResponse) {
		when(state.state){
			// state 0: request in progress
			0->{
				// While the swipe spinner is showing, the progress bar stays hidden so that only
				// one indicator appears. The empty state is hidden either way.
				if(!rootView.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing)
					setLoading(true)
				else
					rootView.findViewById<LinearLayout>(ViewIds.layoutEmptyState).visibility = View.GONE
			}
			else->{
				// Any state other than 0 ends loading: the progress bar is hidden and the swipe
				// spinner stops.
				setLoading(false)
				rootView.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)?.isRefreshing = false

			}
		}
	}

}
