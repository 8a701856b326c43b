/*
 * Robolectric tests for the data layer and the playlist screen. They open the Room database
 * directly, seed rows with raw SQL, drive the activity through menu items and list dialogs, and
 * call the API against a local ContentServer. allowMainThreadQueries lets the DAOs run on the test
 * thread, and each test opens its handle by file name.
 */
package app

import androidx.room.Room
import app.home.ui.VideoListFragment
import com.iptv.media.player1.R
import com.selmenix.data.repository.SelmenixApiClient
import com.selmenix.data.repository.database.SelmenixAppDatabase
import com.selmenix.data.repository.database.SelmenixAppDatabase_Impl
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.ContentServer

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private fun database(name: String) = Room.databaseBuilder(RuntimeEnvironment.getApplication(), SelmenixAppDatabase::class.java, name)
        .allowMainThreadQueries().build()

    @Test
    fun databaseOpensThroughTheGivenImplAndClearsAllTables() {
        val db = database("test.db")
        // Checks that Room found SelmenixAppDatabase_Impl for the abstract database class.
        assertTrue(db is SelmenixAppDatabase_Impl)
        // Raw SQL goes around the DAOs, so seeding the data needs no insert method.
        db.openHelper.writableDatabase.execSQL("INSERT INTO selmenix_packages (name, is_m3u8, version_code) VALUES ('A', 1, 1)")
        assertEquals(listOf("A"), db.packageDao().getAll().map { it.name })
        // The thread is joined, so the tables are empty before the count is checked.
        Thread { db.clearAllTables() }.apply { start() }.join()
        assertEquals(0, db.packageDao().getAll().size)
        db.close()
    }

    @Test
    fun playlistShowsThePackageVideosByGroup() {
        // The screen below lists these rows, so this file name has to be the one the app's
        // database opens; the handle is closed before the activity launches.
        val db = database("selmenix.db")
        db.openHelper.writableDatabase.execSQL("INSERT INTO selmenix_packages (id, name, is_m3u8, version_code) VALUES (1, 'Home', 1, 1), (2, 'Sport', 1, 1)")
        // Package 2 gets two videos, grouped Live and Replay, and package 1 one video in Kids, so
        // the picked package must show only its own rows.
        db.openHelper.writableDatabase.execSQL("INSERT INTO selmenix_m3u_movies (name, uri, group_title, duration, bundle_id) VALUES " +
            "('Match', 'http://tv/match', 'Live', 0, 2), ('Recap', 'http://tv/recap', 'Replay', 0, 2), ('Cartoon', 'http://tv/cartoon', 'Kids', 0, 1)")
        db.close()
        // With a null endpoint the screen starts without a server.
        val controller = launch(null)
        var activity = controller.get()
        shadowOf(activity).clickMenuItem(R.id.action_playlists)
        waitFor { ShadowDialog.getLatestDialog() != null }
        // Index 1 picks Sport, whose videos are expected in id order followed by an ad slot.
        assertEquals(listOf("Home", "Sport"), dialogPick(1))
        assertNames(activity, listOf("Match", "Recap", "ad"))
        assertTrue(activity.optionsMenu.findItem(R.id.action_filter).isVisible)

        shadowOf(activity).clickMenuItem(R.id.action_filter)
        // The filter dialog lists the all-videos entry first, then the sorted titles; index 2
        // picks Replay and leaves only Recap.
        assertEquals(listOf(activity.getString(R.string.title_all_videos), "Live", "Replay"), dialogPick(2))
        assertNames(activity, listOf("Recap", "ad"))
        shadowOf(activity).clickMenuItem(R.id.action_filter)
        // Index 0, the all-videos entry, brings both videos back.
        dialogPick(0)
        assertNames(activity, listOf("Match", "Recap", "ad"))

        // After recreation the filter still offers the same titles, and tapping a video starts an
        // activity whose data is the video's uri.
        activity = controller.recreate().get()
        shadowOf(activity).clickMenuItem(R.id.action_filter)
        assertEquals(listOf(activity.getString(R.string.title_all_videos), "Live", "Replay"), dialogPick())
        tap(current<VideoListFragment>(activity).requireView(), "Match")
        assertEquals("http://tv/match", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun apiSendsQueryValuesAndMultipartParts() {
        val server = ContentServer.start(0)
        // The supplier is read on every request, so each call goes to the server's current
        // endpoint.
        val api = SelmenixApiClient.create { server.endpoint() }
        assertEquals(listOf("Paper Moon"), api.getListMovies(0, 24, "moon").execute().body()!!.datas.map { it.name })
        // Offset 24 with limit 2 is expected to return ids 25 and 26.
        assertEquals(listOf(25L, 26L), api.getListMovies(24, 2).execute().body()!!.datas.map { it.id })
        assertEquals(listOf("Silent Peak", "Bright Stone", "Empty Street"), api.getListMoviesOfGenre(0, 24, 2).execute().body()!!.datas.map { it.name })

        // Builds a text/plain part for the multipart calls.
        fun part(value: String) = RequestBody.create(MediaType.get("text/plain"), value)
        api.updateMovieView(part("7"), part("3")).execute()
        // After the update, movie 7 is expected to have 3 views on the server.
        assertEquals(3L, server.views(7))
        val link = api.resolveUrl(part("fr"), part(""), part("video/7/file.mp4")).execute().body()!!.firstModel().link
        // The resolved link is expected under /media/ on the same server, with the language as its
        // lan query.
        assertEquals(server.endpoint().replace("/api/", "/media/video/7/file.mp4?lan=fr"), link)
        server.stop()
    }
}
