package app.privacy.album

import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * Collects the image files of a private directory and then shows them in the grid
 * on the main thread.
 */
class ScanDirectory(
    private val dir: File,
    private val activity: PrivateAlbumActivity
) {
    suspend fun scan() {
        val photos = ArrayList<File>()
        // listFiles returns null for a missing or unreadable directory, which gives an empty grid.
        val files = dir.listFiles()
        if (files != null) {
            for (file in files) {
                // Locale.ROOT keeps the case-insensitive extension match independent of the device
                // language. Subdirectories are not scanned.
                when (file.extension.lowercase(Locale.ROOT)) {
                    "gif", "jpg", "png", "jpeg" -> photos.add(file)
                }
            }
        }
        // Views and the adapter may only be touched on the main thread.
        withContext(Dispatchers.Main) {
            PhotoListUpdate(photos, activity).update()
        }
    }
}
