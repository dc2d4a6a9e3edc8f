/*
 * Carries one app's identity and the time it was added, plus a mutable icon slot that loaders fill
 * after reading.
 */
package com.ralterix.hidden.model

import android.graphics.drawable.Drawable

/**
 * An app added to a grid. The database keeps the package name, the name and the time it was added;
 * the icon is loaded each time the grid is shown. An empty package name marks the grid's add entry.
 */
class AppInfo(
    val packageName: String = "",
    val appName: String = "",
    val time: Long = 0L,
) {
    var icon: Drawable? = null
}
