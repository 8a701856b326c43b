package app

import com.iptv.media.player1.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startWithoutSessionAsksForABundle() {
        val activity = launch(null).get()
        val shown = screen(activity)
        println("screen: $shown")
        assertEquals(listOf(activity.getString(R.string.info_add_bundle)), shown)
    }
}
