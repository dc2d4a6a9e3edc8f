/*
 * Refusing consent simply finishes the activity it was given.
 */
package handlers

import android.app.Activity

/** The consent dialog's disagree: the app is left. */
class PrivacyHandler(private val activity: Activity) {
    fun onDisAgree() {
        activity.finish()
    }
}
