/*
 * Collects the fragment's viewModel.userInfo flow with collectLatest, passing each value to a
 * UserInfoObserver; the given scope is unused.
 */
package app.ui.action

import com.ralterix.hidden.ui.main.MyFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class UserInfoLoader(
    private val fragment: MyFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.userInfo.collectLatest(UserInfoObserver(fragment))
    }
}
