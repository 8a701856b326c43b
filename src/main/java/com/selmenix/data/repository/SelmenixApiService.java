package com.selmenix.data.repository;

import com.selmenix.base.entity.AppResult;
import com.selmenix.data.model.SelmenixEpisodeModel;
import com.selmenix.data.model.SelmenixGenreModel;
import com.selmenix.data.model.SelmenixHomeModel;
import com.selmenix.data.model.SelmenixSeasonModel;
import com.selmenix.data.model.SelmenixSeriesModel;
import com.selmenix.data.model.BaseModel;
import com.selmenix.data.model.MiraLinkModel;
import com.selmenix.data.model.MiraVideoModel;

import o.c.f_2;
import o.c.l_2;
import o.c.o_2;
import o.c.q;
import o.c.t;

import okhttp3.RequestBody;

/**
 * Each paged call takes offset and limit. Overloads sharing one endpoint string differ only in
 * whether a "q" search value is also sent.
 */
public interface SelmenixApiService {
    /**
     * Episodes are scoped by season_id. This overload adds the "q" text after the paging values.
     */
    @f_2("getEpisodes")
    g.a.f_2<AppResult<SelmenixEpisodeModel>> getListEpisodes(
            @t("season_id") long seasonId,
            @t("offset") int offset,
            @t("limit") int limit,
            @t("q") String query
    );

    @f_2("getEpisodes")
    g.a.f_2<AppResult<SelmenixEpisodeModel>> getListEpisodes(
            @t("season_id") long seasonId,
            @t("offset") int offset,
            @t("limit") int limit
    );

    @f_2("getFeaturedMovies")
    g.a.f_2<AppResult<MiraVideoModel>> getListFeaturedMovies(
            @t("offset") int offset,
            @t("limit") int limit,
            @t("q") String query
    );

    @f_2("getFeaturedMovies")
    g.a.f_2<AppResult<MiraVideoModel>> getListFeaturedMovies(
            @t("offset") int offset,
            @t("limit") int limit
    );

    /**
     * getGenres takes no offset or limit, unlike every other listing here.
     */
    @f_2("getGenres")
    g.a.f_2<AppResult<SelmenixGenreModel>> getListGenres();

    /**
     * getIpTvHome is the only paged listing with no "q" overload.
     */
    @f_2("getIpTvHome")
    g.a.f_2<AppResult<SelmenixHomeModel>> getIpTvHome(
            @t("offset") int offset,
            @t("limit") int limit
    );

    @f_2("getMovies")
    g.a.f_2<AppResult<MiraVideoModel>> getListMovies(
            @t("offset") int offset,
            @t("limit") int limit,
            @t("q") String query
    );

    @f_2("getMovies")
    g.a.f_2<AppResult<MiraVideoModel>> getListMovies(
            @t("offset") int offset,
            @t("limit") int limit
    );

    /**
     * Genre filtering reuses the "getMovies" endpoint string. Only the added genre_id separates it
     * from getListMovies.
     */
    @f_2("getMovies")
    g.a.f_2<AppResult<MiraVideoModel>> getListMoviesOfGenre(
            @t("offset") int offset,
            @t("limit") int limit,
            @t("genre_id") long genreId
    );

    /**
     * Here q follows genre_id, so positional callers must keep that order.
     */
    @f_2("getMovies")
    g.a.f_2<AppResult<MiraVideoModel>> getListMoviesOfGenre(
            @t("offset") int offset,
            @t("limit") int limit,
            @t("genre_id") long genreId,
            @t("q") String query
    );

    @f_2("getRecentMovies")
    g.a.f_2<AppResult<MiraVideoModel>> getListRecentMovies(
            @t("offset") int offset,
            @t("limit") int limit,
            @t("q") String query
    );

    @f_2("getRecentMovies")
    g.a.f_2<AppResult<MiraVideoModel>> getListRecentMovies(
            @t("offset") int offset,
            @t("limit") int limit
    );

    @f_2("getSeasons")
    g.a.f_2<AppResult<SelmenixSeasonModel>> getListSeasons(
            @t("series_id") long seriesId,
            @t("offset") int offset,
            @t("limit") int limit,
            @t("q") String query
    );

    @f_2("getSeasons")
    g.a.f_2<AppResult<SelmenixSeasonModel>> getListSeasons(
            @t("series_id") long seriesId,
            @t("offset") int offset,
            @t("limit") int limit
    );

    @f_2("getSeries")
    g.a.f_2<AppResult<SelmenixSeriesModel>> getListSeries(
            @t("offset") int offset,
            @t("limit") int limit,
            @t("q") String query
    );

    @f_2("getSeries")
    g.a.f_2<AppResult<SelmenixSeriesModel>> getListSeries(
            @t("offset") int offset,
            @t("limit") int limit
    );

    /**
     * Each field is an okhttp3 RequestBody rather than a String, so callers must wrap lan,
     * link_play and link_download themselves.
     */
    @l_2
    @o_2("resolveUrl")
    g.a.f_2<AppResult<MiraLinkModel>> resolveUrl(
            @q("lan") RequestBody lan,
            @q("link_play") RequestBody linkPlay,
            @q("link_download") RequestBody linkDownload
    );

    /**
     * id and views are also RequestBody values. The reply is read only as a BaseModel inside
     * AppResult.
     */
    @l_2
    @o_2("updateMovieView")
    g.a.f_2<AppResult<BaseModel>> updateMovieView(
            @q("id") RequestBody id,
            @q("views") RequestBody views
    );
}
