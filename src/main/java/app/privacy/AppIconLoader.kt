/*
 * A singleton that serves app icons and the launcher-icon settings; every ImageEngine call is
 * forwarded to a VipManager instance created when the object initializes.
 */
package app.privacy

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.luck.picture.lib.engine.ImageEngine

/**
 * App icons for the grids, and the launcher-icon choice: selectedName is the icon picked in the
 * set-icon dialog, mode the icon in use (stored; "normal" is the app's own icon). It is also the
 * picture selector's image engine (VipManager's).
 */
object AppIconLoader : ImageEngine by VipManager() {

    /**
     * Held in memory only, so it is null again after the process restarts.
     */
    var selectedName: String? = null

    var mode: String
        get() = PreferenceStore.get("normal", "KEY_CUR_COMPONENT_NAME") as String
        set(value) = PreferenceStore.put(value, "KEY_CUR_COMPONENT_NAME")

    /** The installed app's icon, or the system's default icon when the package is gone. */
    fun loadIcon(context: Context, packageName: String): Drawable {
        val packageManager = context.packageManager
        return try {
            packageManager.getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            packageManager.defaultActivityIcon
        }
    }
}
