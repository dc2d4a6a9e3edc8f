// Stand-in for the ad service's cached configuration (not to be had here): the ad service gives this
// app no business id, so there is none.
package com.ralterix.android.ad.repository.localcache

object AdConfigCache {
    fun getBusinessId(): String = ""
}
