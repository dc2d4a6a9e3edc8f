/*
 * Lists a directory and keeps files whose extension is mp4, avi or mkv in any letter case. It then
 * hands the result to VideoListUpdater on the main thread.
 */
package app.privacy.album

import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoFileScanner(private val directory: File, private val activity: PrivateVideoActivity) {

    suspend fun scan() {
        val list = ArrayList<File>()
        // listFiles gives null when the directory can't be read. The list then stays empty and the
        // empty state is shown.
        val files = directory.listFiles()
        if (files != null) {
            var i = 0
            while (i < files.size) {
                val file = files.get(i)
                when (file.extension.lowercase(Locale.ROOT)) {
                    "mp4", "avi", "mkv" -> list.add(file)
                }
                i++
            }
        }
        withContext(Dispatchers.Main) {
            VideoListUpdater(list, activity).update()
        }
    }
}
