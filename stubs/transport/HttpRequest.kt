// Stand-in for the payment SDK's HttpRequest (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package transport

class HttpRequest(
    @JvmField val url: String,
    @JvmField val headers: Map<String, String>,
    @JvmField val body: ByteArray
)
