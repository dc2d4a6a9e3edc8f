/*
 * Suspends through the store and then the reload, in that order, so the reloaded grid already
 * holds the newly saved app.
 */
package app.ui.main

import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.ui.main.CTMainFragment
import com.ralterix.hidden.ui.main.saveApp

/** The add dialog's confirm in CTMainFragment (UiActionHandler kind 1): stores the app, then reloads the grid. */
class CTLaunchTask(
    private val app: AppInfo,
    private val fragment: CTMainFragment,
) {
    suspend fun launch() {
        saveApp(app)
        fragment.loadApps()
    }
}
