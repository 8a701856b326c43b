/*
 * Collects the R ids of views inside the list and home layouts in one object, so fragments look
 * them up with findViewById through these names.
 */
package com.iptv.media.player1

/** The ids of the views that the screens look up. */
object ViewIds {
    val refreshLayout = R.id.refreshLayout
    val scrollView = R.id.scrollView
    val layoutContent = R.id.layoutContent
    val layoutEmptyState = R.id.layoutEmptyState
    val tvTitleEmpty = R.id.tvTitleEmpty
    val fragmentProgressBar = R.id.fragmentProgressBar
    val recyclerView = R.id.recyclerView
    val tvTitle = R.id.tvTitle
    val btnSeeMore = R.id.btnSeeMore
    val horizontalRecyclerView = R.id.horizontalRecyclerView
}
