/*
 * Builds a new PermissionAction with kind 0 on each call and runs it with closeCode, so every
 * invocation starts a new permission request.
 */
package app.permission


/** The rewarded ad's close callback: goes on with the permission request, as closeCode. */
class LoaderAction(
    private val closeCode: Int,
    private val callback: (Int) -> Unit,
    private val requester: PermissionRequester,
    private val stateHolder: PermissionStateHolder,
) : () -> Unit {

    override fun invoke() {
        PermissionAction(callback, requester, stateHolder, 0).invoke(closeCode)
    }
}
