/*
 * Waits 150 ms, then refreshes one app item on the main thread.
 */
package app.ui.appmanage

import com.ralterix.hidden.model.AppItem
import com.ralterix.hidden.ui.adapter.MainAddApplicationAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedRefreshCoroutine(
    val adapter: MainAddApplicationAdapter,
    val item: AppItem,
) {

    suspend fun run() {
        // delay can be cancelled, so if the calling scope is cancelled during the wait,
        // refreshItem never runs.
        delay(150L)
        withContext(Dispatchers.Main) {
            refreshItem(adapter, item)
        }
    }
}
