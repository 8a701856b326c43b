/*
 * Declares the Retrofit endpoints the app calls on its backend: paged GET listings of episodes,
 * seasons, series, movies (all, featured, recent, by genre) and an IPTV home feed, an unpaged
 * genre list, and two multipart POSTs. Each method returns an unexecuted Call whose body is parsed
 * into an AppResult of the item model, so nothing is sent until the caller enqueues or executes
 * it. Paged methods share offset and limit query parameters. Overloads taking a String add it as
 * the q search parameter. Relative paths resolve against the base URL of whichever Retrofit
 * instance creates this interface.
 */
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

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface SelmenixApiService {
    /**
     * Retrofit leaves out a query parameter whose value is null, so a null query sends the same
     * request as the three-argument overload below; for example, seasonId 5, offset 20, limit 10
     * and query "pilot" become getEpisodes?season_id=5&offset=20&limit=10&q=pilot.
     */
    @GET("getEpisodes")
    Call<AppResult<SelmenixEpisodeModel>> getListEpisodes(
            @Query("season_id") long seasonId,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("q") String query
    );

    @GET("getEpisodes")
    Call<AppResult<SelmenixEpisodeModel>> getListEpisodes(
            @Query("season_id") long seasonId,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    @GET("getFeaturedMovies")
    Call<AppResult<MiraVideoModel>> getListFeaturedMovies(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("q") String query
    );

    @GET("getFeaturedMovies")
    Call<AppResult<MiraVideoModel>> getListFeaturedMovies(
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * The only endpoint with no parameters, so the whole genre list comes back from one unpaged
     * call.
     */
    @GET("getGenres")
    Call<AppResult<SelmenixGenreModel>> getListGenres();

    @GET("getIpTvHome")
    Call<AppResult<SelmenixHomeModel>> getIpTvHome(
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    @GET("getMovies")
    Call<AppResult<MiraVideoModel>> getListMovies(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("q") String query
    );

    @GET("getMovies")
    Call<AppResult<MiraVideoModel>> getListMovies(
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Uses the same getMovies path as getListMovies, with genre_id narrowing the results; unlike
     * the season and series lookups, the id comes after offset and limit here.
     */
    @GET("getMovies")
    Call<AppResult<MiraVideoModel>> getListMoviesOfGenre(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("genre_id") long genreId
    );

    @GET("getMovies")
    Call<AppResult<MiraVideoModel>> getListMoviesOfGenre(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("genre_id") long genreId,
            @Query("q") String query
    );

    @GET("getRecentMovies")
    Call<AppResult<MiraVideoModel>> getListRecentMovies(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("q") String query
    );

    @GET("getRecentMovies")
    Call<AppResult<MiraVideoModel>> getListRecentMovies(
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    @GET("getSeasons")
    Call<AppResult<SelmenixSeasonModel>> getListSeasons(
            @Query("series_id") long seriesId,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("q") String query
    );

    @GET("getSeasons")
    Call<AppResult<SelmenixSeasonModel>> getListSeasons(
            @Query("series_id") long seriesId,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    @GET("getSeries")
    Call<AppResult<SelmenixSeriesModel>> getListSeries(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("q") String query
    );

    @GET("getSeries")
    Call<AppResult<SelmenixSeriesModel>> getListSeries(
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Each RequestBody becomes a named form part, so the caller must build all three bodies,
     * typically as plain text, before calling.
     */
    @Multipart
    @POST("resolveUrl")
    Call<AppResult<MiraLinkModel>> resolveUrl(
            @Part("lan") RequestBody lan,
            @Part("link_play") RequestBody linkPlay,
            @Part("link_download") RequestBody linkDownload
    );

    /**
     * Sends the movie id and view count as form parts; the reply is parsed only as a BaseModel,
     * with no movie data in it.
     */
    @Multipart
    @POST("updateMovieView")
    Call<AppResult<BaseModel>> updateMovieView(
            @Part("id") RequestBody id,
            @Part("views") RequestBody views
    );
}
