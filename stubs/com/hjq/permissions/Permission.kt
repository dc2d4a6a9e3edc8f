// Stand-in for XXPermissions' Permission names (com.hjq.permissions), which no repository here serves.
package com.hjq.permissions

object Permission {
    const val MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE"
}
