package app.privacy

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Runs CacheFileLoader on the IO dispatcher and suspends the caller until it finishes.
 */
suspend fun cacheFileCoroutine(file: File, activity: FragmentActivity) {
    val coroutineContext = Dispatchers.IO
    val loader = CacheFileLoader(file, activity)
    withContext(coroutineContext, loader)
}
