package app.help

import com.ralterix.hidden.ui.help.TutorialFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Entry point that runs the tutorial load inside an IO context.
 */
suspend fun TutorialStartCoroutine(fragment: TutorialFragment) {
    withContext(Dispatchers.IO) {
        TutorialLoadCoroutine(fragment)
    }
}
