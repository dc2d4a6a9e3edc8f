/*
 * Copies one file on the IO dispatcher, then calls onDone whatever the copy's outcome, so a batch
 * count still completes.
 */
package app.privacy

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Copies one picked file into the app's private folder (filesDir, where the private lists look) on
 * IO, then runs onDone on the main thread. A file that cannot be read is skipped the same way.
 * removableSdcardFile is passed on by the importers and changes nothing here.
 */
class CompressCoroutine(
    private val activity: FragmentActivity,
    private val file: File,
    private val removableSdcardFile: Boolean,
    private val onDone: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // overwrite replaces an earlier file of the same name, and runCatching swallows read
            // or write errors, so onDone always follows.
            runCatching { file.copyTo(File(activity.filesDir, file.name), overwrite = true) }
        }
        onDone()
    }
}
