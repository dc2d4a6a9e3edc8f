// Stand-in for the ad service's render callbacks (not to be had here).
package ads

open class AdCallbacks {
    /** The ad was closed or could not be shown. */
    open fun onClose() {}

    companion object {
        @JvmField
        val DEFAULT = AdCallbacks()
    }
}
