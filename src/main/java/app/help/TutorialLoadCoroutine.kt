package app.help

import com.ralterix.hidden.ui.help.TutorialFragment
import app.net.ApiResult.Failure
import app.net.ApiResult.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.handlers.requestData

/**
 * Fetches tutorial data keyed by the fragment's type and hands the result to success or failure
 * callbacks.
 */
suspend fun TutorialLoadCoroutine(fragment: TutorialFragment) {
    // The key is read from fragment.type when the call starts; the request runs on IO and the
    // callbacks run on Main.
    when (val result = withContext(Dispatchers.IO) {
        fragment.userViewModel.requestData(fragment.type)
    }) {
        is Success -> withContext(Dispatchers.Main) {
            onTutorialLoaded(fragment, result)
        }
        is Failure -> withContext(Dispatchers.Main) {
            onTutorialLoadFailed(fragment)
        }
    }

}
