/*
 * Supplies the fragment itself as the ViewModelStoreOwner, so view models obtained through it are
 * scoped to the fragment rather than its activity.
 */
package owner

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/** The view-model owner of a fragment's own view models: the fragment itself. */
class FragmentOwnerProducer(private val fragment: Fragment) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = fragment
}
