/*
 * Confirms adding an app, then saves it in the background.
 */
package app.ui.appmanage

import androidx.lifecycle.lifecycleScope
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.ui.adapter.AddApplicationAdapter
import com.ralterix.hidden.ui.adapter.AddApplicationChildAdapter
import kotlinx.coroutines.launch

class AddAppConfirmHandler(
    val app: AppInfo,
    val adapter: AddApplicationAdapter,
    val childAdapter: AddApplicationChildAdapter,
) : (() -> Unit) -> Unit {

    /**
     * With an empty package name nothing happens, and onProceed is not called. Otherwise onProceed
     * runs first, and then the save starts on the activity's lifecycle scope. The save goes
     * through SaveAppsLauncher, which moves to IO, inserts the app and updates the lists on Main.
     */
    override fun invoke(onProceed: () -> Unit) {
        if (app.packageName.isNotEmpty()) {
            onProceed.invoke()
            adapter.activity.lifecycleScope.launch {
                SaveAppsLauncher(app, adapter, childAdapter).run()
            }
        }
    }
}
