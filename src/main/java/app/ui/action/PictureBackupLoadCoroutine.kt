/*
 * Lists a directory's image files on the IO dispatcher, then hands them with the given range to
 * loadPicturesInRange on the main thread.
 */
package app.ui.action

import com.ralterix.hidden.ui.main.PictureBackupFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

suspend fun loadPictureBackup(
    dir: File,
    fragment: PictureBackupFragment,
    rangeStart: Long,
    rangeEnd: Long,
) {
    withContext(Dispatchers.IO) {
        val fileList: MutableList<File> = ArrayList()
        val files = dir.listFiles()
        // listFiles returns null when dir is not a readable directory; an empty list is still
        // passed on.
        if (files != null) {
            for (file in files) {
                // Locale.ROOT makes the match case-insensitive, so PHOTO.JPG counts.
                when (file.extension.lowercase(Locale.ROOT)) {
                    "jpg", "jpeg", "png", "gif" -> fileList.add(file)
                }
            }
        }
        withContext(Dispatchers.Main) {
            loadPicturesInRange(fragment, rangeStart, rangeEnd, fileList)
        }
    }
}
