/*
 * Entry point that runs the problem load inside an IO context.
 */
package app.help

import com.ralterix.hidden.ui.help.ProblemFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProblemStartCoroutine(fragment: ProblemFragment) {
    withContext(Dispatchers.IO) {
        ProblemLoadCoroutine(fragment)
    }
}
