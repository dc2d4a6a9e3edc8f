// Stand-in for the payment SDK's GlobalContext (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package env

import android.content.Context

/** The SDK's process-wide state: the context it was set up with. */
class GlobalContext private constructor() {
    lateinit var context: Context

    /** No device-id service here: always empty. */
    fun getUtdid(): String = ""

    companion object {
        private val instance = GlobalContext()

        @JvmStatic
        fun getInstance(): GlobalContext = instance
    }
}
