/*
 * Shows genres as the base adapter's tiles, with each genre's name and the given tile width.
 */
package app.home.adapter

import android.content.Context
import com.iptv.media.player1.core.adapter.BaseRecyclerAdapter
import com.selmenix.data.model.SelmenixGenreModel

class GenreAdapter(context: Context, list: ArrayList<SelmenixGenreModel>, itemWidth: Int) :
    BaseRecyclerAdapter<SelmenixGenreModel>(context, list, itemWidth)
