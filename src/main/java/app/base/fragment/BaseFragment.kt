/*
 * Gives the app's fragments a shared lifecycle. onCreateView inflates getLayoutId() into rootView,
 * onViewStateRestored then calls initViews, and subclasses start loading through loadData. It also
 * keeps a category and a request counter that callers compare with replies.
 */
package app.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.iptv.media.player1.ViewIds
import com.selmenix.data.model.CategoryModel

/**
 * A screen built from getLayoutId(). initViews runs once the view and the activity are ready and the
 * view state is restored, so that subclasses' onActivityCreated has run first.
 */
abstract class BaseFragment : Fragment() {
    lateinit var rootView: View
    /**
     * Starts as CategoryModel(0), so it is not null until a subclass assigns it.
     */
    var category: CategoryModel? = CategoryModel(0)
    private var requestKey = 0

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        initViews()
    }

    fun isVisibleToUser() = isAdded && !isHidden

    /** Whether a load is showing its progress bar. */
    fun isLoading() = rootView.findViewById<View>(ViewIds.fragmentProgressBar).visibility == View.VISIBLE

    /** Each request gets a new key. */
    fun setRequested(requested: Boolean) {
        // Only a true call bumps the key, for example from 3 to 4. A false call leaves it alone,
        // so a reply carrying 3 no longer matches.
        if (requested) requestKey++
    }

    fun getRequestKey() = requestKey

    fun getGenreCategory() = category
}
