/*
 * Given an onGranted callback, wraps it in a MainPermissionResultHandler and starts an ad load
 * through AdLoader for the requester's activity, passing two actions built from the presenter's
 * requester and stateHolder. Kind 3 uses handler code 2, and any other kind uses handler code 3.
 */
package app.ui.action

import com.ralterix.hidden.ui.main.MainActivity
import ads.AdLoader
import app.permission.LoaderAction
import app.permission.ActionTrigger
import presenter.MainPresenterHolder
import app.permission.PermissionAction
import app.permission.PermissionActionTrigger

class MainPresenterCallback(
    private val presenter: MainPresenterHolder,
    private val activity: MainActivity,
    private val kind: Int,
) : (() -> Unit) -> Unit {

    override fun invoke(onGranted: () -> Unit) {
        when (kind) {
            3 -> {
                val callback = MainPermissionResultHandler(onGranted, activity, 2)
                val stateHolder = presenter.stateHolder
                val requester = presenter.requester
                // Both triggers below wrap this one PermissionAction instance and differ only in
                // their class and kind number.
                val action = PermissionAction(callback, requester, stateHolder, 1)
                AdLoader.load(
                    requester.activity,
                    ActionTrigger(action, 2),
                    PermissionActionTrigger(action, 0),
                )
            }
            else -> {
                val callback = MainPermissionResultHandler(onGranted, activity, 3)
                val requester = presenter.requester
                val stateHolder = presenter.stateHolder
                // Here the LoaderAction and the PermissionAction each get the same callback,
                // requester and stateHolder.
                AdLoader.load(
                    requester.activity,
                    LoaderAction(2, callback, requester, stateHolder),
                    PermissionAction(callback, requester, stateHolder, 0),
                )
            }
        }
    }
}
