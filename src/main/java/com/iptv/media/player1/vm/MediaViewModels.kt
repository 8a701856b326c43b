/*
 * Each view model here supplies BaseVM.fetch from one source: a server list by offset and limit
 * through the repository, or the stored favourites. A null server result is passed on as null,
 * which BaseVM answers from its kept pages.
 */
package com.iptv.media.player1.vm

import com.iptv.media.player1.core.SessionManager
import com.selmenix.data.model.MiraVideoModel
import com.selmenix.data.model.SelmenixSeriesModel
import com.selmenix.data.repository.SelmenixMediaRepository

class NewReleaseViewModel(repository: SelmenixMediaRepository, session: SessionManager) :
    MiraVideoVM<SelmenixMediaRepository>(repository, session) {
    override fun fetch(offset: Int, limit: Int, done: (ArrayList<MiraVideoModel>?) -> Unit) =
        repository.call(repository.api.getListRecentMovies(offset, limit)) { done(it?.datas) }
}

class FeaturedViewModel(repository: SelmenixMediaRepository, session: SessionManager) :
    MiraVideoVM<SelmenixMediaRepository>(repository, session) {
    override fun fetch(offset: Int, limit: Int, done: (ArrayList<MiraVideoModel>?) -> Unit) =
        repository.call(repository.api.getListFeaturedMovies(offset, limit)) { done(it?.datas) }
}

class GenreDetailViewModel(repository: SelmenixMediaRepository, session: SessionManager) :
    MiraVideoVM<SelmenixMediaRepository>(repository, session) {
    /**
     * Holds the genre id that fetch sends with every page.
     */
    override val input = VideoPageModelInput()

    override fun fetch(offset: Int, limit: Int, done: (ArrayList<MiraVideoModel>?) -> Unit) =
        repository.call(repository.api.getListMoviesOfGenre(offset, limit, input.genreId)) { done(it?.datas) }
}

/** The favourites kept in the app's preferences, newest first. */
class FavoriteViewModel(repository: SelmenixMediaRepository, session: SessionManager) :
    MiraVideoVM<SelmenixMediaRepository>(repository, session) {
    /**
     * A local slice that is never null, so favourites are never served from cache. For example, 30
     * favourites give 24 on page 0 and 6 on page 1, which ends paging.
     */
    override fun fetch(offset: Int, limit: Int, done: (ArrayList<MiraVideoModel>?) -> Unit) =
        done(session.getFavorites().drop(offset).take(limit).toCollection(ArrayList()))
}

class SeriesViewModel(repository: SelmenixMediaRepository) : BaseVM<SelmenixSeriesModel, SelmenixMediaRepository>(repository) {
    /**
     * Series use BaseVM directly, without the session.
     */
    override fun fetch(offset: Int, limit: Int, done: (ArrayList<SelmenixSeriesModel>?) -> Unit) =
        repository.call(repository.api.getListSeries(offset, limit)) { done(it?.datas) }
}
