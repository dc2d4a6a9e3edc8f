/*
 * Sets callback on the shared stateHolder and then starts the request, so the requester's answer
 * reaches that callback.
 */
package app.permission

/**
 * Goes on with the permission request once the rewarded ad reports back (with its result code,
 * or 2 when it was closed): the requester's answer goes to callback.
 */
class PermissionAction(
    private val callback: (Int) -> Unit,
    private val requester: PermissionRequester,
    private val stateHolder: PermissionStateHolder,
    private val kind: Int,
) : (Int) -> Unit {

    override fun invoke(adCode: Int) {
        // This must come before requestPermission, because the requester reports through
        // stateHolder.callback; it replaces any earlier callback.
        stateHolder.callback = callback
        requester.requestPermission(stateHolder)
    }
}
