/*
 * Receives a video whose heart was tapped, along with the state it is to take.
 */
package com.iptv.media.player1.listener

import com.selmenix.data.model.MiraVideoModel

interface OnFavoriteChangeListener {
    fun onFavoriteChanged(item: MiraVideoModel, isFavorite: Boolean)
}
