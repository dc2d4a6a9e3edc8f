/*
 * Wraps MainActivity.showTab as a Runnable, so a tab switch to index can be deferred and run
 * later.
 */
package app.ui.action

import com.ralterix.hidden.ui.main.MainActivity

/** Runs on the UI thread after a grant: shows the tab at index. */
class PermissionRunnable(private val activity: MainActivity, private val index: Int) : Runnable {

    override fun run() {
        activity.showTab(index)
    }
}
