/*
 * A view model carrying only a bundle flow, kept across configuration changes along with its
 * owner.
 */
package com.ralterix.hidden.ui

import android.os.Bundle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

class StubViewModel : ViewModel() {
    /** The last bundle emitted is replayed to a new collector. */
    val bundleFlow = MutableSharedFlow<Bundle>(replay = 1)
}
