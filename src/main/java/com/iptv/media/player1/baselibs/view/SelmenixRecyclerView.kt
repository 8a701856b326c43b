/*
 * Sets up a RecyclerView as either a sideways row or a grid by replacing its layout manager.
 */
package com.iptv.media.player1.baselibs.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SelmenixRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /** A single row that scrolls sideways. */
    fun initHorizontal() {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    /** A grid of the given columns, its rows spaced by the divider. */
    fun setupGrid(columns: Int, divider: Drawable?) {
        layoutManager = GridLayoutManager(context, columns)
        // With a null divider no decoration is added. Each call with a divider adds another, so
        // calling twice draws it twice.
        divider?.let { addItemDecoration(DividerItemDecoration(context, VERTICAL).apply { setDrawable(it) }) }
    }

    /**
     * Same as setupGrid, including installing a new layout manager.
     */
    fun addDivider(columns: Int, divider: Drawable?) = setupGrid(columns, divider)
}
