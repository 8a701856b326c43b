/*
 * Checks the home screen's states: four titled sections loaded from the server, the last home kept
 * when a refresh fails, the add-bundle prompt when there is no endpoint, and the no-data text
 * replaced once a refresh succeeds.
 */
package app

import com.iptv.media.player1.R
import com.iptv.media.player1.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.ContentServer

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun showsTheFourSectionsThenTheLastHomeWhenTheServerIsGone() {
        val server = ContentServer.start(0)
        val activity = launch(server.endpoint()).get()
        val titles = listOf(R.string.title_featured_movie, R.string.title_new_release, R.string.title_trending_series, R.string.title_categories)
            .map { activity.getString(it) }
        // The texts load in the background, so the test waits until all four titles are shown.
        waitFor { screen(activity).containsAll(titles) }
        val shown = screen(activity)
        println("screen: $shown")
        assertEquals(titles, shown.filter { it in titles })
        // Each section's first item is expected two texts after its title.
        assertEquals(listOf("Red Harbor", "Final Call", "City Lights", "Action"), titles.map { shown[shown.indexOf(it) + 2] })
        assertEquals(4, shown.count { it == activity.getString(R.string.title_see_more) })

        server.stop()
        // With the server stopped, the swipe refresh must leave every shown text as it was.
        swipe(activity.findViewById(ViewIds.refreshLayout))
        assertEquals(shown, screen(activity))
    }

    @Test
    fun startWithoutSessionAsksForABundle() {
        val activity = launch(null).get()
        println("screen: ${screen(activity)}")
        assertEquals(listOf(activity.getString(R.string.info_add_bundle)), screen(activity))
        // Without a session the filter menu item stays hidden.
        assertEquals(false, activity.optionsMenu.findItem(R.id.action_filter).isVisible)
    }

    @Test
    fun showsNoDataWhenNothingComesBack() {
        val server = ContentServer.start(0)
        server.stop()
        val activity = launch(server.endpoint()).get()
        // With no server, the first load ends and shows only the no-data text.
        waitFor { screen(activity).isNotEmpty() }
        assertEquals(listOf(activity.getString(R.string.title_no_data)), screen(activity))

        // The server restarts on the same port because the activity keeps the endpoint it was
        // launched with.
        val again = ContentServer.start(java.net.URI(server.endpoint()).port)
        swipe(activity.findViewById(ViewIds.refreshLayout))
        // The server is stopped only after the load has ended, because swipe waits for the spinner
        // to stop.
        again.stop()
        assertEquals(activity.getString(R.string.title_featured_movie), screen(activity).first())
        assertEquals(false, screen(activity).contains(activity.getString(R.string.title_no_data)))
    }
}
