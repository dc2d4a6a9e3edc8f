// Stand-in for the payment SDK's EventRecorder (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package core

import biz.BizContext

/** Writes the SDK's events to the log; nothing is uploaded. */
object EventRecorder {
    @JvmStatic
    fun record(request: BizContext?, category: String, name: String, value: String) {
        MspLog.info("mspl", "event $category/$name: $value")
    }

    @JvmStatic
    fun recordError(request: BizContext?, category: String, name: String, error: Throwable) {
        MspLog.info("mspl", "error $category/$name: $error")
    }
}
