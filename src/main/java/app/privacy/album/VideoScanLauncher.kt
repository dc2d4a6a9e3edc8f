/*
 * Runs VideoFileScanner on the IO dispatcher; the scanner switches to the main thread itself, only
 * for the list update.
 */
package app.privacy.album

import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoScanLauncher(private val directory: File, private val activity: PrivateVideoActivity) {

    suspend fun launchScan() {
        withContext(Dispatchers.IO) {
            VideoFileScanner(directory, activity).scan()
        }
    }
}
