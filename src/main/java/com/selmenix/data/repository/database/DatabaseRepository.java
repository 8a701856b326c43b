/*
 * Routes each DAO read through SelmenixMediaRepository.async, so queries run on the worker pool
 * and each consumer runs on the main thread with the list, or with null if the query threw.
 */
package com.selmenix.data.repository.database;

import com.selmenix.data.model.MiraVideoModel;
import com.selmenix.data.model.SelmenixIPTVPackageModel;
import com.selmenix.data.repository.SelmenixMediaRepository;

import java.util.List;
import java.util.function.Consumer;

/** The stored playlist packages and their m3u videos, read off the main thread. */
public class DatabaseRepository {
    private final SelmenixAppDatabase database;

    public DatabaseRepository(SelmenixAppDatabase database) {
        this.database = database;
    }

    public void getPackages(Consumer<List<SelmenixIPTVPackageModel>> done) {
        // Packages come back in id order, each with only its id and name.
        SelmenixMediaRepository.async(() -> database.packageDao().getAll(), done);
    }

    public void getGroupTitles(long packageId, Consumer<List<String>> done) {
        // Titles come back distinct, sorted and without nulls; a package that has no videos gives
        // an empty list.
        SelmenixMediaRepository.async(() -> database.m3uMovieDao().getGroupTitles(packageId), done);
    }

    /** A page of the package's videos (bundle_id = its id), of one group title unless it is null. */
    public void getVideos(long packageId, String groupTitle, int offset, int limit, Consumer<List<MiraVideoModel>> done) {
        // offset counts the rows to skip in id order: offset 24 with limit 24 returns rows 25 to
        // 48 of the selection.
        SelmenixMediaRepository.async(() -> database.m3uMovieDao().getMovies(packageId, groupTitle, offset, limit), done);
    }
}
