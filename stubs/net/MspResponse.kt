// Stand-in for the payment SDK's MspResponse (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package net

data class MspResponse(val type: Int, val message: String, val data: String)
