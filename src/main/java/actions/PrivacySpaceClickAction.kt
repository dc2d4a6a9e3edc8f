/*
 * Starts PrivacyActivity from the clicked view's context; one shared object instance serves every
 * click.
 */
package actions

import android.content.Intent
import android.view.View
import com.ralterix.hidden.ui.PrivacyActivity

/** The main screen's privacy-space entry: opens the privacy space. */
object PrivacySpaceClickAction : (View) -> Unit {

    override fun invoke(view: View) {
        view.context.startActivity(Intent(view.context, PrivacyActivity::class.java))
    }
}
