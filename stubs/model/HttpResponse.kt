// Stand-in for the payment SDK's HttpResponse (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package model

class HttpResponse(@JvmField val headers: Map<String, String>, @JvmField val body: Any?)
