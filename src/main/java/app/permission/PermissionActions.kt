/*
 * Declares PermissionActions, an empty class with no members or behavior.
 */
package app.permission

class PermissionActions
