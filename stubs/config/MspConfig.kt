// Stand-in for the payment SDK's MspConfig (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package config

import model.PackageEntry

object MspConfig {
    /** The wallet packages the SDK looks for, first the main one. */
    @JvmField
    val packageList: MutableList<Any> = mutableListOf(PackageEntry("com.eg.android.AlipayGphone"))
}
