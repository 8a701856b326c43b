/*
 * Helpers that the Robolectric tests share: they launch the main activity with a chosen endpoint,
 * run the main looper until the results posted by worker threads arrive, read the visible texts
 * and list names, and drive dialogs, taps and swipe refreshes. Main-looper work runs when these
 * helpers idle the looper.
 */
package app

import com.afollestad.materialdialogs.list.getRecyclerView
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
    // commit writes the value synchronously, and a null endpoint removes the key.
    RuntimeEnvironment.getApplication().getSharedPreferences("selmenix_session", 0).edit()
        .putString("url_endpoint", endpoint).commit()
    // setup takes the activity through create, start, resume and visible.
    val controller = Robolectric.buildActivity(SelmenixMainActivity::class.java).setup()
    idle()
    return controller
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds (background loads post their results to it). */
fun waitFor(condition: () -> Boolean) {
    // Gives up after ten seconds, failing through check with an IllegalStateException.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Sleeps so worker threads can finish before the looper is drained again.
        Thread.sleep(10)
        idle()
    }
}

/** The texts the screen shows, in order. */
fun texts(view: View): List<String> = when {
    // A view that is not VISIBLE hides its whole subtree from the result.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    // Children are walked depth first in index order, so texts come out in layout order.
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun screen(activity: SelmenixMainActivity) = texts(activity.findViewById(android.R.id.content))

/** What a user's swipe on a SwipeRefreshLayout sets off: the spinner shows until the load ends. */
fun swipe(layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
    // SwipeRefreshLayout has no public getter for its listener, so the private field is read by
    // reflection.
    val listener = layout.javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
    // The spinner is set first, as a real swipe sets it; waitFor then watches the refresh handler
    // clear it when the load ends.
    layout.isRefreshing = true
    (listener as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
    waitFor { !layout.isRefreshing }
}

/** The names the latest list dialog shows; picks the one at index when given. */
fun dialogPick(index: Int = -1): List<String> {
    val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.afollestad.materialdialogs.MaterialDialog
    val list = dialog.getRecyclerView()
    // An unlaid RecyclerView has no child rows, so the dialog list is given a size large enough to
    // bind every row before the names are read.
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1000, 4000)
    val names = (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    // The click comes after the names are collected, so the returned list describes the dialog as
    // it was before the pick.
    if (index >= 0) list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    idle()
    return names
}

/** Taps the first view showing the text, or its list row. */
fun tap(root: View, text: String) {
    val target = find(root) { it is TextView && it.text.toString() == text }!!
    // Walks up from the matched text to the first view with a click listener, such as the row
    // around a text view that does not take clicks itself.
    generateSequence(target) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    idle()
}

/**
 * Depth first: the view itself is tested before its children, and the first match in child order
 * wins.
 */
fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view
    else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }

fun <T> current(activity: SelmenixMainActivity): T {
    @Suppress("UNCHECKED_CAST")
    return activity.supportFragmentManager.findFragmentById(android.R.id.content) as T
}

/** The names the open list screen holds, "ad" for an ad slot. */
fun names(activity: SelmenixMainActivity): List<String?> =
    current<com.iptv.media.player1.ui.base.fragment.BaseListFragment<*, *>>(activity).dataList.orEmpty()
        .map { (it as com.selmenix.data.model.BaseModel).run { if (nativeAds) "ad" else name } }

fun assertNames(activity: SelmenixMainActivity, expected: List<String>) {
    // The timeout is swallowed so that the assert below reports the actual names instead of a
    // timed-out message.
    runCatching { waitFor { names(activity) == expected } }
    org.junit.Assert.assertEquals(expected, names(activity))
}
