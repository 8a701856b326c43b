package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.iptv.media.player1.ui.main.SelmenixMainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the activity as the launcher does, with url_endpoint set to the given address. */
fun launch(endpoint: String?): ActivityController<SelmenixMainActivity> {
    RuntimeEnvironment.getApplication().getSharedPreferences("selmenix_session", 0).edit()
        .putString("url_endpoint", endpoint).commit()
    val controller = Robolectric.buildActivity(SelmenixMainActivity::class.java).setup()
    idle()
    return controller
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds (background loads post their results to it). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        idle()
    }
}

/** The texts the screen shows, in order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun screen(activity: SelmenixMainActivity) = texts(activity.findViewById(android.R.id.content))

/** What a user's swipe on a SwipeRefreshLayout sets off. */
fun swipe(layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
    val listener = layout.javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
    (listener as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
