/*
 * Fetches the "ISSUE" data for a ProblemFragment and reports success or failure back on the main
 * thread.
 */
package app.help

import com.ralterix.hidden.ui.help.ProblemFragment
import app.net.ApiResult.Failure
import app.net.ApiResult.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.handlers.requestData

suspend fun ProblemLoadCoroutine(fragment: ProblemFragment) {
    // The request runs on the IO dispatcher; each branch then switches to Main before calling its
    // callback.
    when (val result = withContext(Dispatchers.IO) {
        fragment.userViewModel.requestData("ISSUE")
    }) {
        is Success -> withContext(Dispatchers.Main) {
            onProblemLoaded(fragment, result)
        }
        is Failure -> withContext(Dispatchers.Main) {
            onProblemLoadFailed(fragment)
        }
    }
}
