package app.privacy.album

import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Runs the private album directory scan on the IO dispatcher.
 */
class ScanLauncher(
    private val dir: File,
    private val activity: PrivateAlbumActivity
) {
    suspend fun launch() {
        // Listing files blocks, so it runs off the main thread. ScanDirectory switches back to
        // Main for the UI.
        withContext(Dispatchers.IO) {
            ScanDirectory(dir, activity).scan()
        }
    }
}
