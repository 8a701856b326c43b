/*
 * Reads and writes one private SharedPreferences file. Single values go through get. The
 * favourites are a JSON list that setFavorite rewrites whole on each change, and that
 * applyFavorites and updateFavoriteInList use to mark videos.
 */
package com.iptv.media.player1.core

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmenix.data.model.MiraVideoModel
import kotlin.reflect.KClass

/**
 * The app's preferences: the server address (url_endpoint), which makes the session valid, and the
 * favourite videos, kept whole so that the favourites list can show them.
 */
class SessionManager(context: Context) {
    private val preferences = context.getSharedPreferences("selmenix_session", Context.MODE_PRIVATE)
    private val gson = Gson()

    /** The stored value, or an empty string when none is stored. */
    fun <T : Any> get(key: String, type: KClass<T>): T = type.java.cast(preferences.all[key] ?: "")!!

    fun isValid() = get("url_endpoint", String::class).isNotEmpty()

    fun getFavorites(): ArrayList<MiraVideoModel> =
        gson.fromJson(preferences.getString("favorites", "[]"), object : TypeToken<ArrayList<MiraVideoModel>>() {}.type)

    /** Marks the video and adds it first to the favourites, or takes it out of them. */
    fun setFavorite(video: MiraVideoModel, favorite: Boolean) {
        video.isFavorite = favorite
        // Removing any entry with the same id first keeps ids unique. With favourites [A, B],
        // setting B again gives [B, A], and then unsetting A gives [B].
        val favorites = getFavorites().filterTo(ArrayList()) { it.id != video.id }
        if (favorite) favorites.add(0, video)
        // apply() writes in the background, but later reads through preferences see the new list
        // at once.
        preferences.edit().putString("favorites", gson.toJson(favorites)).apply()
    }

    /** Marks each video that is a favourite. */
    fun applyFavorites(videos: List<MiraVideoModel>?) {
        // Each video is set to true or false, so stale marks are cleared. A null list changes
        // nothing.
        val ids = getFavorites().map { it.id }.toSet()
        videos?.forEach { it.isFavorite = it.id in ids }
    }

    /** Marks the video of that id in the list; its index, or -1 when the list lacks it. */
    fun updateFavoriteInList(videos: List<MiraVideoModel>?, id: Long, favorite: Boolean): Int {
        val index = videos?.indexOfFirst { it.id == id } ?: -1
        if (index >= 0) videos!![index].isFavorite = favorite
        return index
    }
}
