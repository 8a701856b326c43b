/*
 * Receives the item of a tapped tile from BaseRecyclerAdapter.
 */
package com.iptv.media.player1.core.adapter

interface OnItemClickListener<T> {
    fun onItemClick(item: T)
}
