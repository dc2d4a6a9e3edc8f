/*
 * Wraps an app launch from the main screen with a step supplied by the caller and a log entry.
 */
package com.ralterix.hidden.ui.handlers

import android.util.Log
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.model.AppItem
import com.ralterix.hidden.ui.main.MainFragment

object ActionHandlers {

    /** Runs onLaunch, then starts the hidden app from the main screen, logging which one. */
    fun launchAppWithLog(onLaunch: () -> Unit, fragment: MainFragment, app: AppInfo) {
        // onLaunch runs before the launch, so its effects are in place by the time the app starts.
        onLaunch()
        Log.i("ActionHandlers", "launch ${app.packageName}")
        // The AppInfo is wrapped in a new AppItem with the default item type 0.
        MainFragment.launchApp(fragment, AppItem(app))
    }
}
