package app.privacy

import android.media.MediaScannerConnection
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * Runs CacheFileLoader on the IO dispatcher and suspends the caller until it finishes.
 */
suspend fun cacheFileCoroutine(file: File, activity: FragmentActivity) {
    withContext(Dispatchers.IO, CacheFileLoader(file, activity))
}

/** The export of one private file, as a coroutine block (launch(block = ...)) or through execute(). */
class CacheFileCoroutine(private val file: File, private val activity: FragmentActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() = cacheFileCoroutine(file, activity)
}

/** Exports files one after another; true when every copy succeeded. */
suspend fun exportFiles(files: List<File>, activity: FragmentActivity): Boolean {
    var exported = true
    for (file in files) {
        try {
            CacheFileCoroutine(file, activity).execute()
        } catch (e: IOException) {
            exported = false
        }
    }
    return exported
}

/** Copies a private file into the public DCIM folder, under its own name, and lets the gallery know. */
class CacheFileLoader(private val file: File, private val activity: FragmentActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val target = file.copyTo(File(dir, file.name), overwrite = true)
        MediaScannerConnection.scanFile(activity, arrayOf(target.path), null, null)
    }
}
