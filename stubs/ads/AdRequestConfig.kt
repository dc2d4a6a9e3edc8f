// Stand-in for the ad service's request settings (not to be had here).
package ads

class AdRequestConfig {
    companion object {
        @JvmField
        val DEFAULT = AdRequestConfig()
    }
}
