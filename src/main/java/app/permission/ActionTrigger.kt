/*
 * Binds a fixed code to a PermissionAction so that it can serve as a no-argument callback.
 */
package app.permission


/** The rewarded ad's close callback: runs the action with closeCode. */
class ActionTrigger(private val action: PermissionAction, private val closeCode: Int) : () -> Unit {

    override fun invoke() {
        action(closeCode)
    }
}
