/*
 * Runs deleteSavedApp and then fragment.loadApps, one after the other in a single coroutine.
 */
package app.ui.action

import com.ralterix.hidden.model.AppItem
import com.ralterix.hidden.ui.main.HhideMainFragment
import com.ralterix.hidden.ui.main.deleteSavedApp
import kotlinx.coroutines.CoroutineScope

/** HhideMainAction's confirmed delete: removes the app, then reloads the grid. */
class AppItemJob(
    private val appItem: AppItem,
    private val fragment: HhideMainFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        deleteSavedApp(appItem)
        fragment.loadApps()
    }
}
