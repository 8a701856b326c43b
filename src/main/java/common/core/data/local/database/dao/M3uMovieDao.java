/*
 * Declares the Room queries over selmenix_m3u_movies that DatabaseRepository uses to page and
 * group one package's videos.
 */
package common.core.data.local.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.selmenix.data.model.MiraVideoModel;

import java.util.List;

/**
 * ORDER BY id keeps OFFSET pages stable; SQLite gives no order without it, so rows could repeat or
 * go missing from one page to the next.
 */
@Dao
public interface M3uMovieDao {
    /** A page of a package's videos; a null group title takes every group. */
    @Query("SELECT * FROM selmenix_m3u_movies WHERE bundle_id = :bundleId AND (:groupTitle IS NULL OR group_title = :groupTitle) ORDER BY id LIMIT :limit OFFSET :offset")
    List<MiraVideoModel> getMovies(long bundleId, String groupTitle, int offset, int limit);

    /**
     * Rows with a null group title are left out here, so they can be reached only through
     * getMovies with a null title.
     */
    @Query("SELECT DISTINCT group_title FROM selmenix_m3u_movies WHERE bundle_id = :bundleId AND group_title IS NOT NULL ORDER BY group_title")
    List<String> getGroupTitles(long bundleId);
}
