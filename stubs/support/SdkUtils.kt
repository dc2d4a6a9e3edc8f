// Stand-in for the payment SDK's SdkUtils (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package support

import common.ValueHolder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object SdkUtils {
    /** No security token service here: there is never a token. */
    @JvmStatic
    fun getApToken(): ValueHolder? = null

    /** The value of one "key=value" entry of an order string, without its quotes. */
    @JvmStatic
    fun getValue(entry: String): String = entry.substringAfter('=').replace("\"", "")

    @JvmStatic
    fun gzip(bytes: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(bytes) }
        return out.toByteArray()
    }

    @JvmStatic
    fun ungzip(bytes: ByteArray): ByteArray = GZIPInputStream(ByteArrayInputStream(bytes)).use { it.readBytes() }
}
