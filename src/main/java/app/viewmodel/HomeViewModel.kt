/*
 * Fetches the first HOME_SIZE home sections and reports them two ways: the load listener hears of
 * every list handed out, and LiveData carries the raw result, the loading state and the last
 * toggled favourite. Favourite marks are read and written through SessionManager. attach and
 * setLoadListener take effect for a fetch only if called before its reply arrives, since the reply
 * reads both then.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.listener.HomeLoadListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iptv.media.player1.core.SessionManager
import com.selmenix.base.entity.AppResponse
import com.selmenix.base.entity.AppResult
import com.selmenix.data.model.CategoryModel
import com.selmenix.data.model.MiraVideoModel
import com.selmenix.data.model.SelmenixHomeModel
import com.selmenix.data.repository.SelmenixMediaRepository

/**
 * Loads the home. A fresh home is kept (as JSON, so the screen can let go of its copy) and handed to
 * the load listener as connected; when the server can't be reached, a copy of the last one is handed
 * on as not connected, or, with none kept, a result without data is published.
 */
class HomeViewModel(private val repository: SelmenixMediaRepository, private val session: SessionManager) : ViewModel() {
    private var category: CategoryModel? = null
    private val responseLiveData = MutableLiveData<AppResponse>()
    private val resultLiveData = MutableLiveData<AppResult<SelmenixHomeModel>>()
    private val favoriteLiveData = MutableLiveData<MiraVideoModel>()
    private var loadListener: HomeLoadListener<SelmenixHomeModel>? = null
    /**
     * The last successful home, kept as JSON. Each fallback parses it anew, so the screen gets
     * lists that are separate from the kept copy.
     */
    private var lastHome: String? = null

    fun attach(category: CategoryModel?) {
        this.category = category
    }

    fun getCategory() = category

    fun getResponseLiveData(): LiveData<AppResponse> = responseLiveData

    fun getResultLiveData() = resultLiveData

    fun getFavoriteLiveData(): LiveData<MiraVideoModel> = favoriteLiveData

    fun setLoadListener(listener: HomeLoadListener<SelmenixHomeModel>) {
        loadListener = listener
    }

    fun addVideos(videos: List<MiraVideoModel>?) = session.applyFavorites(videos)

    fun findIndex(videos: List<MiraVideoModel>?, id: Long, favorite: Boolean) = session.updateFavoriteInList(videos, id, favorite)

    fun toggleFavorite(video: MiraVideoModel, favorite: Boolean) {
        session.setFavorite(video, favorite)
        // Posted after the save, so observers see the video with its new mark.
        favoriteLiveData.value = video
    }

    fun fetch(mIpCheck: Boolean, mCache: Boolean, mRequestKey: Int) {
        // AppResponse(0) marks the start and AppResponse(1), set after every branch of the reply,
        // marks the end.
        responseLiveData.value = AppResponse(0)
        repository.call(repository.api.getIpTvHome(0, HOME_SIZE)) { result ->
            val online = category?.isOnline() ?: false
            if (result != null && result.isResultOnlineOk) {
                lastHome = Gson().toJson(result.datas)
                category?.setCached(false)
                // The listener gets the same list object as the result. online is false when no
                // category is attached.
                loadListener?.onLoad(result.datas, mRequestKey, true, online)
                resultLiveData.value = result
            } else if (lastHome != null) {
                category?.setCached(true)
                loadListener?.onLoad(Gson().fromJson(lastHome, object : TypeToken<ArrayList<SelmenixHomeModel>>() {}.type), mRequestKey, false, online)
            } else {
                // With nothing kept, a null reply becomes a result with code 0 and a message, so
                // observers still get a value.
                resultLiveData.value = result ?: AppResult(0, "server not reached")
            }
            responseLiveData.value = AppResponse(1)
        }
    }

    companion object {
        const val HOME_SIZE = 20
    }
}
