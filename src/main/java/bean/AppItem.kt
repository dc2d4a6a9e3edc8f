package bean

import android.graphics.drawable.Drawable

/**
 * An installed app offered for adding.
 */
class AppItem(
    val packageName: String?,
    val name: String?,
    val icon: Drawable?,
)
