/*
 * Adds a favourite heart to the base video tiles and reports taps to the listener set with
 * setOnFavoriteChangeListener.
 */
package com.iptv.media.player1.ui.adapter

import android.content.Context
import android.view.View
import com.iptv.media.player1.R
import com.iptv.media.player1.core.adapter.BaseRecyclerAdapter
import com.iptv.media.player1.listener.OnFavoriteChangeListener
import com.selmenix.data.model.MiraVideoModel

/** Video tiles with a heart that shows and toggles the favourite. */
class VideoAdapter(
    context: Context,
    list: ArrayList<MiraVideoModel>,
    anchorView: View?,
    urlHost: String,
    itemWidth: Int = 0
) : BaseRecyclerAdapter<MiraVideoModel>(context, list, itemWidth) {
    private var onFavoriteChangeListener: OnFavoriteChangeListener? = null

    fun setOnFavoriteChangeListener(listener: OnFavoriteChangeListener) {
        onFavoriteChangeListener = listener
    }

    override fun bind(view: View, item: MiraVideoModel) {
        view.findViewById<View>(R.id.btnFavorite).apply {
            visibility = View.VISIBLE
            // The heart reflects isFavorite at bind time. It changes only when the item is changed
            // and rebound.
            isSelected = item.isFavorite
            // The item is not changed here. The listener gets the opposite of the current mark,
            // for example true for a video that is not yet a favourite.
            setOnClickListener { onFavoriteChangeListener?.onFavoriteChanged(item, !item.isFavorite) }
        }
    }
}
