/*
 * Binds a list of items to item_media tiles, using one view type for every position.
 * onBindViewHolder fills the shared parts and calls the open bind for subclasses. The click
 * listener is read at tap time, so it can be set after binding.
 */
package com.iptv.media.player1.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iptv.media.player1.R
import com.selmenix.data.model.BaseModel

/**
 * Shows each item of the list as a tile with its name; a tap hands the item to the click listener.
 * An ad slot (nativeAds) shows a plain placeholder tile that does nothing.
 */
open class BaseRecyclerAdapter<T>(
    protected val context: Context,
    val list: ArrayList<T>,
    private val itemWidth: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener<T>? = null

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        onItemClickListener = listener
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_media, parent, false)
        // A positive itemWidth fixes each tile's width; 0 keeps the width from the layout.
        if (itemWidth > 0) view.layoutParams.width = itemWidth
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        // Items have to be BaseModel, since the name and the ad flag come from it.
        val model = item as BaseModel
        val view = holder.itemView
        view.findViewById<ImageView>(R.id.imgThumb).setImageResource(if (model.nativeAds) R.drawable.bg_ad else R.drawable.bg_thumb)
        view.findViewById<TextView>(R.id.tvName).text = if (model.nativeAds) context.getString(R.string.title_ad) else model.name
        // Every bind resets the image, the name and the hidden heart, so a recycled tile never
        // keeps another item's state. Subclasses show more in bind.
        view.findViewById<View>(R.id.btnFavorite).visibility = View.GONE
        view.setOnClickListener { if (!model.nativeAds) onItemClickListener?.onItemClick(item) }
        // Ad slots skip bind, so nothing a subclass adds appears on them.
        if (!model.nativeAds) bind(view, item)
    }

    /** Binds what a kind of item shows beyond its name. */
    protected open fun bind(view: View, item: T) {}
}
