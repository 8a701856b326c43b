/*
 * Base for video list view models: it adds the session to BaseVM and sends every favourite change
 * and every favourite refresh of a list through that session.
 */
package com.iptv.media.player1.vm

import androidx.lifecycle.MutableLiveData
import com.iptv.media.player1.core.SessionManager
import com.selmenix.data.model.MiraVideoModel

/** A video list's view model: favourites are set here and each change is sent on videoEvent. */
abstract class MiraVideoVM<R>(repository: R, protected val session: SessionManager) : BaseVM<MiraVideoModel, R>(repository) {
    val videoEvent = MutableLiveData<MiraVideoModel>()

    fun setFavorite(video: MiraVideoModel, favorite: Boolean) {
        session.setFavorite(video, favorite)
        // The same object is posted after the session has stored the change, so observers read the
        // new favourite state.
        videoEvent.value = video
    }

    fun updateVideos(videos: List<MiraVideoModel>) = session.applyFavorites(videos)

    fun updateFavoriteInList(videos: List<MiraVideoModel>?, id: Long, favorite: Boolean) =
        session.updateFavoriteInList(videos, id, favorite)
}
