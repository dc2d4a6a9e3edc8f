package app.help

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.ralterix.hidden.ui.StubViewModel
import com.ralterix.hidden.ui.UserViewModel
import kotlin.jvm.internal.Lambda
import p4.ViewModelStoreOwnerProducer

/**
 * Builds the fragment's view model from the store of whatever owner ownerProvider returns. The
 * cast throws if that owner is not a ViewModelStoreOwner.
 */
class FragmentViewModelProvider(val fragment: Fragment,
                                val ownerProvider: ViewModelStoreOwnerProducer,
                                val mode: Int
) : Lambda<ViewModel>(0), () -> ViewModel {
    override fun invoke(): ViewModel {
        val storeOwner = ownerProvider() as ViewModelStoreOwner
        val viewModelStore = storeOwner.viewModelStore
        // 优先使用 Activity 的默认 CreationExtras，否则使用 Fragment 的
        val extras = (storeOwner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras
        val scope = p0.f.p(fragment)
        // Mode 1 gives StubViewModel; mode 0 and every other value give UserViewModel.
        return when (mode) {
            0 -> w8.a_2.a(UserViewModel::class, viewModelStore, extras, scope)
            1 -> w8.a_2.a(StubViewModel::class, viewModelStore, extras, scope)
            else -> w8.a_2.a(UserViewModel::class, viewModelStore, extras, scope)
        }
    }
}
