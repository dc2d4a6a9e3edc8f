// Stand-in for the payment SDK's HttpClient (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package http

import android.content.Context
import model.HttpResponse
import transport.HttpRequest

/** The SDK's transport. Nothing leaves the machine: every request gets no response. */
object HttpClient {
    @JvmStatic
    fun execute(context: Context?, request: HttpRequest): HttpResponse? = null
}
