/*
 * Series tiles are the base tiles alone: the name, the ad placeholder and the tap. A positive
 * itemWidth fixes each tile's width.
 */
package com.iptv.media.player1.ui.adapter

import android.content.Context
import android.view.View
import com.iptv.media.player1.core.adapter.BaseRecyclerAdapter
import com.selmenix.data.model.SelmenixSeriesModel

class SeriesAdapter(
    context: Context,
    list: ArrayList<SelmenixSeriesModel>,
    anchorView: View? = null,
    urlHost: String,
    itemWidth: Int = 0
) : BaseRecyclerAdapter<SelmenixSeriesModel>(context, list, itemWidth)
