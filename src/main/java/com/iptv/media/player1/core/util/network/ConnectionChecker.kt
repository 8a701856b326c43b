/*
 * Asks the system ConnectivityManager for the active network; having no active network counts as
 * not connected.
 */
package com.iptv.media.player1.core.util.network

import android.content.Context
import android.net.ConnectivityManager

object ConnectionChecker {
    /** Whether the device has a connected network. */
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
