// Stand-in for the payment SDK's PackageEntry (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package model

class PackageEntry(@JvmField val packageName: String)
