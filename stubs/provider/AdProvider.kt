// Stand-in for the ad service's provider interface (not to be had here): a screen that hosts ads gives the
// service its ad settings through it.
package provider

import config.AdConfig

interface AdProvider {
    fun getAdConfig(): AdConfig
}
