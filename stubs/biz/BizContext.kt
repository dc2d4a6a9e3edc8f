// Stand-in for the payment SDK's BizContext (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package biz

import android.content.Context

/** One payment call's context: the caller's Android context, link token and order string. */
class BizContext(
    @JvmField val context: Context?,
    @JvmField val payInfo: String?,
    @JvmField val apLinkToken: String = ""
)
