/*
 * Both members are created once, together with the holder, so the same requester stays bound to
 * the activity passed in for the holder's whole life.
 */
package presenter

import androidx.fragment.app.FragmentActivity
import app.permission.PermissionRequester
import app.permission.PermissionStateHolder

/**
 * MainActivity's presenter: the requester that asks for the storage permission and the state
 * holder that carries where its answer goes.
 */
class MainPresenterHolder(activity: FragmentActivity) {
    val requester = PermissionRequester(activity)
    val stateHolder = PermissionStateHolder()
}
