/*
 * Adapts the add-dialog confirm to a handler that takes the dismiss step and passes it unchanged
 * to a new UiActionHandler of kind 2 with an empty callback.
 */
package app.ui.handlers

import app.ui.appmanage.UiActionHandler
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.ui.main.CTSpaceFragment

/**
 * CTSpaceFragment's add dialog confirm (kind 3): given the step that closes the dialog, runs
 * UiActionHandler kind 2, which closes it and saves the app into the grid.
 */
class AddAppHandler(
    private val kind: Int,
    private val app: AppInfo,
    private val fragment: CTSpaceFragment,
) : (() -> Unit) -> Unit {

    override fun invoke(dismiss: () -> Unit) {
        UiActionHandler(2, {}, fragment, app).invoke(dismiss)
    }
}
