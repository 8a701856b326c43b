/*
 * Pages one stored playlist package's videos out of DatabaseRepository, whose answers arrive on
 * the main thread and are null when a read failed. The base class's paging runs only after
 * filterLiveData holds a list, and each page it asks for goes through fetch, narrowed to
 * input.category when that is set.
 */
package com.iptv.media.player1.vm

import androidx.lifecycle.MutableLiveData
import com.iptv.media.player1.core.SessionManager
import com.selmenix.data.model.MiraVideoModel
import com.selmenix.data.repository.database.DatabaseRepository

/**
 * A playlist package's videos. Its group titles come first, on filterLiveData, whose observer then
 * loads the page; the input's category filters the videos by group title.
 */
class MiraM3uVM(repository: DatabaseRepository, session: SessionManager) : MiraVideoVM<DatabaseRepository>(repository, session) {
    override val input = M3UInput()
    val filterLiveData = MutableLiveData<ArrayList<String>>()

    override fun load(check: Boolean, showProgress: Boolean, page: Int) {
        // A failed title read still publishes an empty list, so the next load pages instead of
        // calling refresh again.
        if (filterLiveData.value == null) refresh() else super.load(check, showProgress, page)
    }

    /** Reads the group titles again and publishes them. */
    fun refresh() = repository.getGroupTitles(input.playlistId) { filterLiveData.value = ArrayList(it.orEmpty()) }

    /**
     * A non-null page is copied into an ArrayList and a failed read stays null, so done gets null
     * on failure.
     */
    override fun fetch(offset: Int, limit: Int, done: (ArrayList<MiraVideoModel>?) -> Unit) =
        repository.getVideos(input.playlistId, input.category, offset, limit) { done(it?.let(::ArrayList)) }
}
