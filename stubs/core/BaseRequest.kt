// Stand-in for the payment SDK's BaseRequest (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package core

import android.content.Context
import biz.BizContext
import http.HttpClient
import model.HttpResponse
import net.MspResponse
import org.json.JSONObject
import support.SdkUtils
import transport.HttpRequest
import java.nio.charset.Charset

/** Builds a request's body and headers and posts it through [HttpClient]. */
abstract class BaseRequest {

    /** The body: a JSON object holding both maps. */
    open fun buildRequestData(
        request: BizContext?,
        context: HashMap<String, String>,
        head: HashMap<String, String>
    ): String = JSONObject()
        .put("context", JSONObject(context))
        .put("head", JSONObject(head))
        .toString()

    open fun buildHeaders(gzip: Boolean, head: String?): HashMap<String, String> = HashMap()

    /** Posts [msg] to [url]; null when the transport brings no response back. */
    protected fun postRequest(
        request: BizContext?,
        androidContext: Context?,
        msg: String?,
        url: String,
        gzip: Boolean
    ): MspResponse? {
        val bytes = (msg ?: "").toByteArray(Charset.forName("UTF-8"))
        val body = if (gzip) SdkUtils.gzip(bytes) else bytes
        val response = HttpClient.execute(androidContext, HttpRequest(url, buildHeaders(gzip, request?.payInfo), body))
            ?: return null
        val raw = response.body as ByteArray
        val data = if (isCompressed(response)) SdkUtils.ungzip(raw) else raw
        return MspResponse(1, "", String(data, Charset.forName("UTF-8")))
    }

    companion object {
        /** True when the response says its body is gzip-compressed. */
        @JvmStatic
        fun isCompressed(response: HttpResponse): Boolean = response.headers["msp-gzip"].toBoolean()
    }
}
