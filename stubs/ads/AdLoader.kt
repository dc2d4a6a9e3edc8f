// Stand-in for the ad service's loader (not to be had here): it loads no ad and reports that through
// the callbacks it is given, later on the main thread as the service would.
package ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.ralterix.hidden.model.AdWrapper

object AdLoader {
    /** The result a rewarded load reports when no ad came. */
    const val NO_AD = -1

    private val main get() = Handler(Looper.getMainLooper())

    /** A rewarded ad: none comes, so onResult hears NO_AD and onClose never runs. */
    fun load(activity: Activity, onClose: () -> Any?, onResult: (Int) -> Any?) {
        main.post { onResult(NO_AD) }
    }

    /** Banner into container: none comes, the container stays as it is. */
    fun loadAd(activity: Activity, container: ViewGroup) {}

    fun loadBanner(activity: Activity, container: ViewGroup) {}

    fun loadInto(activity: Activity, container: ViewGroup) {}

    fun showBanner(activity: Activity, container: ViewGroup) {}

    /** A feed ad for one slot: none comes, so onNoAd runs. */
    fun loadAd(
        context: Context,
        container: ViewGroup,
        onLoad: (AdWrapper) -> Unit,
        onShown: (AdWrapper, Int, Int) -> Unit,
        onNoAd: () -> Unit,
    ) {
        main.post { onNoAd() }
    }

    fun loadAdInto(activity: Activity, container: ViewGroup, onNoAd: () -> Any?) {
        main.post { onNoAd() }
    }

    /** Renders an ad loaded before; this service has none to render, so onClose runs. */
    fun showAd(
        context: Context,
        container: ViewGroup,
        ad: AdWrapper,
        onShown: (AdWrapper, Int, Int) -> Unit,
        onClose: () -> Unit,
    ) {
        main.post { onClose() }
    }

    fun show(activity: Activity, container: ViewGroup, ad: AdWrapper, config: AdRequestConfig, callbacks: AdCallbacks) {
        main.post { callbacks.onClose() }
    }
}
