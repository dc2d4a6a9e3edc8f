package app.ui.handlers

import androidx.activity.ComponentActivity
import com.ralterix.hidden.ui.StubViewModel
import com.ralterix.hidden.ui.UserViewModel
import com.ralterix.hidden.ui.main.TabSwitchInsertAdViewModel

/**
 * Each case resolves a view model through w8.a_2.a, using this activity's ViewModelStore, its
 * default creation extras and the value from p0.f.p.
 */
class UserViewModelProviderLambda(private val activity: ComponentActivity, private val caseIndex: Int) : () -> Any? {
    /**
     * The return type is Any?, so callers must cast the result to the class their caseIndex
     * selects.
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = p0.f.p(activity)
            w8.a_2.a(UserViewModel::class, viewModelStore, defaultViewModelCreationExtras, koinScope)
        }
        1 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = p0.f.p(activity)
            w8.a_2.a(UserViewModel::class, viewModelStore, defaultViewModelCreationExtras, koinScope)
        }
        2 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = p0.f.p(activity)
            w8.a_2.a(UserViewModel::class, viewModelStore, defaultViewModelCreationExtras, koinScope)
        }
        3 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = p0.f.p(activity)
            w8.a_2.a(UserViewModel::class, viewModelStore, defaultViewModelCreationExtras, koinScope)
        }
        4 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = p0.f.p(activity)
            // Case 4 is the only one that yields StubViewModel.
            w8.a_2.a(StubViewModel::class, viewModelStore, defaultViewModelCreationExtras, koinScope)
        }
        5 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = p0.f.p(activity)
            w8.a_2.a(UserViewModel::class, viewModelStore, defaultViewModelCreationExtras, koinScope)
        }
        6 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = p0.f.p(activity)
            // Case 6 is the only one that yields TabSwitchInsertAdViewModel.
            w8.a_2.a(TabSwitchInsertAdViewModel::class, viewModelStore, defaultViewModelCreationExtras, koinScope)
        }
        7 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = p0.f.p(activity)
            w8.a_2.a(UserViewModel::class, viewModelStore, defaultViewModelCreationExtras, koinScope)
        }
        else -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = p0.f.p(activity)
            w8.a_2.a(UserViewModel::class, viewModelStore, defaultViewModelCreationExtras, koinScope)
        }
    }
}
