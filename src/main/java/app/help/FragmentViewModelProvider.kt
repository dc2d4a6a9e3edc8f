/*
 * Resolves a Koin view model into the store of whichever owner the producer returns, picking the
 * class by an integer mode.
 */
package app.help

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ralterix.hidden.ui.StubViewModel
import com.ralterix.hidden.ui.UserViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.androidx.viewmodel.ViewModelStoreOwnerProducer

/**
 * Builds the fragment's view model from the store of whatever owner ownerProvider returns.
 */
@OptIn(KoinInternalApi::class)
class FragmentViewModelProvider(val fragment: Fragment,
                                val ownerProvider: ViewModelStoreOwnerProducer,
                                val mode: Int
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The producer is called again on each invoke, so every resolution uses the owner's
        // current store.
        val storeOwner = ownerProvider()
        val viewModelStore = storeOwner.viewModelStore
        // 优先使用 Activity 的默认 CreationExtras，否则使用 Fragment 的
        val extras = (storeOwner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras
        // The Koin scope always comes from the fragment, even when the store and extras belong to
        // the activity.
        val scope = fragment.getKoinScope()
        // Only mode 1 selects StubViewModel; 0 and every other value, e.g. 2 or -1, resolve
        // UserViewModel.
        return when (mode) {
            0 -> resolveViewModel(UserViewModel::class, viewModelStore, extras = extras, scope = scope)
            1 -> resolveViewModel(StubViewModel::class, viewModelStore, extras = extras, scope = scope)
            else -> resolveViewModel(UserViewModel::class, viewModelStore, extras = extras, scope = scope)
        }
    }
}
