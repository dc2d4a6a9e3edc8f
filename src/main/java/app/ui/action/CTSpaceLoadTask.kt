/*
 * Stores a picked app and only then reloads CTSpaceFragment's grid; run must be called from a
 * coroutine.
 */
package app.ui.action

import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.ui.main.CTSpaceFragment
import com.ralterix.hidden.ui.main.saveApp

/** The add dialog's confirm in CTSpaceFragment (UiActionHandler kind 2): stores the app, then reloads the grid. */
class CTSpaceLoadTask(
    private val app: AppInfo,
    private val fragment: CTSpaceFragment,
) {
    suspend fun run() {
        saveApp(app)
        fragment.loadApps()
    }
}
