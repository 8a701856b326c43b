/*
 * Exercises the list screens reached through See more, favourites and series. Every test starts a
 * ContentServer and an activity, waits for the home to show its categories section, and stops the
 * server afterwards, so each test begins from a loaded home.
 */
package app

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.ui.SeriesListFragment
import com.iptv.media.player1.R
import com.iptv.media.player1.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ContentServer

@RunWith(RobolectricTestRunner::class)
class ListTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server and
     * activity.
     */
    private val server = ContentServer.start(0)
    private val activity = launch(server.endpoint()).get()

    /**
     * Tests start only once the categories section shows, so the home has loaded.
     */
    init {
        waitFor { screen(activity).contains(activity.getString(R.string.title_categories)) }
    }

    @After
    fun stop() = server.stop()

    /**
     * Every section has a See more button with the same id, so the section that shows the title is
     * found first and its own button is clicked.
     */
    private fun seeMore(section: Int) {
        val sections = activity.findViewById<ViewGroup>(ViewIds.layoutContent)
        val title = activity.getString(section)
        (0 until sections.childCount).map { sections.getChildAt(it) }
            .first { find(it) { v -> v is android.widget.TextView && v.text == title } != null }
            .findViewById<View>(ViewIds.btnSeeMore).performClick()
        idle()
    }

    @Test
    fun featuredListPagesOnWhenScrolledToItsEnd() {
        seeMore(R.string.title_featured_movie)
        // The first page is expected to hold 24 movies and then an ad slot, 25 entries.
        waitFor { names(activity).size == 25 }
        assertEquals(listOf("Red Harbor", "Silent Peak", "Paper Moon", "Blue Orchard"), names(activity).take(4))
        assertEquals("ad", names(activity).last())
        val list = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        // The list is scrolled to its last entry, then measured and laid out by hand, so it
        // reaches its end and asks for the next page.
        list.scrollToPosition(24)
        list.measure(0, 0)
        list.layout(0, 0, 320, 470)
        waitFor { names(activity).size > 25 }
        // The second page adds six movies and another ad slot.
        assertEquals(listOf("Sharp Edge", "Lucky Day", "Distant Bell", "Burning Sky", "Frozen Lake", "Little Wolf", "ad"), names(activity).drop(25))
    }

    @Test
    fun genresDialogOpensTheMoviesOfTheChosenGenre() {
        seeMore(R.string.title_categories)
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog() != null }
        // Thirteen genres are listed; index 1 opens the same three movies DataTest gets for genre
        // id 2.
        assertEquals(13, dialogPick().size)
        dialogPick(1)
        assertNames(activity, listOf("Silent Peak", "Bright Stone", "Empty Street", "ad"))
    }

    @Test
    fun favouriteFromHomeIsListedAndKept() {
        shadowOf(activity).clickMenuItem(R.id.action_favorites)
        idle()
        // Favourites start empty, so the list has no entries and the no-favourites text shows.
        assertNames(activity, listOf())
        assertEquals(listOf(activity.getString(R.string.title_no_fav_data)), screen(activity))
        activity.onBackPressed()
        waitFor { screen(activity).contains("Red Harbor") }
        // Clicks the first favourite button on the home, which belongs to Red Harbor.
        find(activity.findViewById(ViewIds.layoutContent)) { it.id == R.id.btnFavorite }!!.performClick()
        shadowOf(activity).clickMenuItem(R.id.action_favorites)
        idle()
        assertNames(activity, listOf("Red Harbor", "ad"))

        // A second activity shows the button selected, so the favourite is kept beyond the first
        // activity.
        val again = launch(server.endpoint()).get()
        waitFor { screen(again).contains("Red Harbor") }
        assertTrue(find(again.findViewById(ViewIds.layoutContent)) { it.id == R.id.btnFavorite }!!.isSelected)
    }

    @Test
    fun seriesLeadThroughSeasonsAndEpisodesToAPlayingEpisode() {
        seeMore(R.string.title_trending_series)
        // The series list is expected to hold 16 entries before one is tapped.
        waitFor { names(activity).size == 16 }
        tap(current<SeriesListFragment>(activity).requireView(), "The Crew")
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog() != null }
        // Index 1 picks Season 2, and the episode list then replaces the seasons in the dialog.
        assertEquals(listOf("Season 1", "Season 2", "Season 3"), dialogPick(1))
        waitFor { dialogPick().firstOrNull() == "Episode 1" }
        // Index 2 picks the third episode, which is expected to resolve to video 223.
        dialogPick(2)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("video/*", play.type)
        assertEquals(server.endpoint().replace("/api/", "/media/video/223/play.m3u8?lan=en"), play.dataString)
        // The view is counted in the background, so the test waits for the server to record it.
        waitFor { server.views(223) == 1L }
    }

    @Test
    fun homeVideoTapPlaysTheResolvedLinkAndCountsTheView() {
        tap(activity.findViewById(ViewIds.layoutContent), "Red Harbor")
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // Tapping a home video plays the link resolved for video 1 and counts one view.
        assertEquals(server.endpoint().replace("/api/", "/media/video/1/play.m3u8?lan=en"), shadowOf(activity).nextStartedActivity.dataString)
        waitFor { server.views(1) == 1L }
    }
}
