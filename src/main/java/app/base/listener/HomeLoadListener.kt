/*
 * Receives each home list from HomeViewModel.fetch, together with the request key that the fetch
 * was given.
 */
package app.base.listener

/** Hears of each home load; connected is false when the server was not reached. */
interface HomeLoadListener<T> {
    fun onLoad(list: ArrayList<T>?, requestKey: Int, connected: Boolean, online: Boolean)
}
