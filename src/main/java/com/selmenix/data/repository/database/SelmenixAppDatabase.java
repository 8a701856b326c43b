/*
 * Declares the Room database through two abstract DAO accessors, so callers reach the stored
 * package and M3U movie rows only through those DAOs.
 */
package com.selmenix.data.repository.database;

import androidx.room.RoomDatabase;

import common.core.data.local.database.dao.M3uMovieDao;
import common.core.data.local.database.dao.PackageDao;

/**
 * Room supplies the bodies in SelmenixAppDatabase_Impl.
 */
public abstract class SelmenixAppDatabase extends RoomDatabase {
    public abstract PackageDao packageDao();

    public abstract M3uMovieDao m3uMovieDao();
}
