/*
 * Builds, without showing, a Material Dialogs dialog from a title and a negative-button string
 * resource; callers add content and call show().
 */
package com.iptv.media.player1.common.dialog

import android.content.Context
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog

object DialogFactory {
    /** A dialog with a title and a button that closes it. */
    @JvmStatic
    fun create(context: Context, @StringRes title: Int, @StringRes negative: Int): MaterialDialog =
        MaterialDialog(context).title(title).negativeButton(negative)
}
