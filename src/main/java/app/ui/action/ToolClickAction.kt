/*
 * Maps a tool tile click in ToolFragment to the screen it opens. Kind 0 starts PasswordActivity
 * and kind 1 starts IconActivity, both with true. Kind 2 opens the private album, and every other
 * kind opens the private video screen.
 */
package app.ui.action

import android.view.View
import com.ralterix.hidden.ui.main.ToolFragment
import com.ralterix.hidden.ui.password.IconActivity
import com.ralterix.hidden.ui.password.PasswordActivity
import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import com.ralterix.hidden.ui.privacy.PrivateVideoActivity

class ToolClickAction(
    private val fragment: ToolFragment,
    private val kind: Int,
) : (View) -> Unit {

    /**
     * The clicked view is ignored; only the kind fixed at construction picks the target.
     */
    override fun invoke(view: View) {
        when (kind) {
            0 -> PasswordActivity.start(fragment.requireActivity(), true)
            1 -> IconActivity.start(fragment.requireActivity(), true)
            2 -> PrivateAlbumActivity.open(fragment.requireActivity())
            else -> PrivateVideoActivity.open(fragment.requireActivity())
        }
    }
}
