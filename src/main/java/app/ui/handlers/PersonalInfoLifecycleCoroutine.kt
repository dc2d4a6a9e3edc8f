/*
 * Collects the personal-information flow whenever the activity is at least STARTED, cancelling
 * collection below that state and restarting it on return.
 */
package app.ui.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ralterix.hidden.ui.PersonalInformationActivity

suspend fun personalInfoLifecycleCoroutine(activity: PersonalInformationActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        personalInfoFlowCollector(activity)
    }
}
