/*
 * Adapts a PermissionAction to the ad's result callback and passes the code straight through.
 */
package app.permission

/** The rewarded ad's result callback: hands the result code on to the action. */
class PermissionActionTrigger(private val action: PermissionAction, private val kind: Int) : (Int) -> Unit {

    override fun invoke(adCode: Int) {
        action(adCode)
    }
}
