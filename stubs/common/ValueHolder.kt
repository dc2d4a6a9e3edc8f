// Stand-in for the payment SDK's ValueHolder (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package common

/** A value handed back by the SDK's helpers. */
class ValueHolder(@JvmField val value: Any?)
