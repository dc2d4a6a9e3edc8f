/*
 * Resolves an activity's view model through Koin, on demand. Every case uses the activity's own
 * ViewModelStore, so repeated calls for the same class on one activity return the same instance
 * until the store is cleared. The caseIndex values that name UserViewModel therefore share one
 * instance. Only cases 4 and 6 differ, and any index above 7 or below 0 falls to the else branch.
 */
package app.ui.handlers

import androidx.activity.ComponentActivity
import com.ralterix.hidden.ui.StubViewModel
import com.ralterix.hidden.ui.UserViewModel
import com.ralterix.hidden.ui.main.TabSwitchInsertAdViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Each case resolves a view model through Koin's resolveViewModel, using this activity's
 * ViewModelStore, its default creation extras and its Koin scope.
 */
@OptIn(KoinInternalApi::class)
class ActivityViewModelProvider(private val activity: ComponentActivity, private val caseIndex: Int) : () -> Any? {
    /**
     * The return type is Any?, so callers must cast the result to the class their caseIndex
     * selects.
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            // The store ties the view model's lifetime to the activity, so the view model survives
            // configuration changes such as rotation.
            val viewModelStore = activity.viewModelStore
            // The default extras carry the activity's intent extras as SavedStateHandle defaults
            // for view models that take one.
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            // getKoinScope gives the activity's own scope when it has one, and Koin's root scope
            // otherwise.
            val koinScope = activity.getKoinScope()
            // Returns the UserViewModel held in the store, creating it from its Koin definition on
            // first use.
            resolveViewModel(UserViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = koinScope)
        }
        // Cases 1, 2, 3, 5, 7 and else repeat case 0 exactly, so they yield the same UserViewModel
        // instance.
        1 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = activity.getKoinScope()
            resolveViewModel(UserViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = koinScope)
        }
        2 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = activity.getKoinScope()
            resolveViewModel(UserViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = koinScope)
        }
        3 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = activity.getKoinScope()
            resolveViewModel(UserViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = koinScope)
        }
        4 -> {
            // StubViewModel is another class in the same store, so this instance is separate from
            // the UserViewModel.
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = activity.getKoinScope()
            // Case 4 is the only one that yields StubViewModel.
            resolveViewModel(StubViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = koinScope)
        }
        5 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = activity.getKoinScope()
            resolveViewModel(UserViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = koinScope)
        }
        6 -> {
            // Resolving here creates TabSwitchInsertAdViewModel if the store lacks it,
            // independently of the other cases.
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = activity.getKoinScope()
            // Case 6 is the only one that yields TabSwitchInsertAdViewModel.
            resolveViewModel(TabSwitchInsertAdViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = koinScope)
        }
        7 -> {
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = activity.getKoinScope()
            resolveViewModel(UserViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = koinScope)
        }
        else -> {
            // Any caseIndex not listed above, including negative ones, also resolves
            // UserViewModel.
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val koinScope = activity.getKoinScope()
            resolveViewModel(UserViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = koinScope)
        }
    }
}
