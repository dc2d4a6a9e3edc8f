/*
 * Suspends until the view model's bundleFlow accepts the given Bundle.
 */
package app.ui.handlers

import android.os.Bundle
import com.ralterix.hidden.ui.StubViewModel

suspend fun stubStateEmitCoroutine(viewModel: StubViewModel, bundle: Bundle) {
    viewModel.bundleFlow.emit(bundle)
}
