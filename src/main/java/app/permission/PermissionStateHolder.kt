/*
 * Mutable holder shared by PermissionAction and PermissionRequester; resultCode starts at 0.
 */
package app.permission

/** Where the requester reports its answer: 200 when the permission is granted, 0 when denied. */
class PermissionStateHolder {
    var callback: ((Int) -> Unit)? = null
    var resultCode = 0
}
