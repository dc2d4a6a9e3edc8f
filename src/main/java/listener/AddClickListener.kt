/*
 * Click listener that opens the add-application screen from the fragment's activity, passing true.
 */
package listener

import android.view.View
import androidx.fragment.app.Fragment
import com.ralterix.hidden.ui.AddApplicationActivity

/** The add button of an app grid (kind 11): opens the add-application screen. */
class AddClickListener(
    private val fragment: Fragment,
    private val kind: Int,
) : (View) -> Unit {

    /**
     * requireActivity throws if the fragment is detached when the click arrives.
     */
    override fun invoke(view: View) {
        AddApplicationActivity.openAddApplication(fragment.requireActivity(), true)
    }
}
