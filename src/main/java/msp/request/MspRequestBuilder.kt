/*
 * Builds and sends a payment SDK's network requests, with the integer kind choosing one of four
 * behaviours across three overrides. buildRequestData adds an ap_req JSON entry to the head map
 * only for kind 1, then delegates to BaseRequest. buildHeaders returns log headers for kind 2, an
 * empty map for kind 3, and gateway headers carrying a Msp-Param summary for every other kind.
 * sendRequest posts through postRequest for kind 2 and the default, while kind 3 builds its own
 * gzip upload through HttpClient and decodes the reply itself.
 */
package msp.request

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import biz.BizContext
import common.ValueHolder
import config.MspConfig
import core.BaseRequest
import core.EventRecorder
import core.MspLog
import device.DeviceInfo
import env.GlobalContext
import http.HttpClient
import java.io.IOException
import java.nio.charset.Charset
import model.HttpResponse
import model.PackageEntry
import net.MspResponse
import org.json.JSONException
import org.json.JSONObject
import support.SdkUtils
import transport.HttpRequest

/**
 * [kind] selects the behaviour: 1 adds the "ap_req" parameters, 2 posts to the SDK log endpoint,
 * 3 uploads compressed log data, anything else posts to the cashier gateway.
 */
class MspRequestBuilder(@JvmField val kind: Int) : BaseRequest() {

    /**
     * For kind 1, head is changed in place before the base class serialises it, so ap_req goes out
     * in the same data that other kinds send without it.
     */
    @Throws(JSONException::class)
    override fun buildRequestData(
        request: BizContext?,
        context: HashMap<String, String>,
        head: HashMap<String, String>
    ): String {
        if (kind != 1) {
            return super.buildRequestData(request, context, head)
        }
        val apRequestPayload = HashMap<String, String>()
        // Any exception in this block is recorded as APMEx1 and swallowed. If it happens before
        // ap_req is stored, head reaches the base class unchanged. If it happens in the logging
        // afterwards, ap_req is still sent.
        try {
            val bundle: ValueHolder? = SdkUtils.getApToken()
            val apReq = JSONObject()
            // A missing request or request context falls back to the application context from
            // GlobalContext for the device lookups below.
            var androidContext: Context? = request?.context
            if (androidContext == null) {
                androidContext = GlobalContext.getInstance().context.applicationContext
            }
            val fingerprint: String = DeviceInfo.getFingerprint(androidContext, request)
            val interfaceId: String = DeviceInfo.getInterfaceId(androidContext, request)
            // NO_PADDING with NO_WRAP drops the trailing '=' and any line breaks, so a 4-byte
            // token gives 6 characters rather than 8. A null holder yields an empty ap_q. A value
            // that is not a ByteArray throws ClassCastException and ends in the catch below.
            apReq.put("ap_q", if (bundle != null) {
                val tokenBytes = bundle.value as ByteArray
                Base64.encodeToString(tokenBytes, Base64.NO_PADDING or Base64.NO_WRAP)
            } else {
                ""
            })
            apReq.put("ap_link_token", if (request != null) request.apLinkToken else "")
            // If reading the uid throws, the exception is logged and u_pd is sent as -200.
            val userId = try {
                android.os.Process.myUid()
            } catch (error: Throwable) {
                MspLog.printException(error)
                -200
            }
            apReq.put("u_pd", userId.toString())
            // The first configured package entry replaces this default. An empty list or an
            // element that is not a PackageEntry keeps the default, because the Throwable is
            // ignored.
            var keyStr = "com.eg.android.AlipayGphone"
            try {
                keyStr = (MspConfig.packageList[0] as PackageEntry).packageName
            } catch (ignored: Throwable) {
            }
            apReq.put("u_lk", DeviceInfo.checkPackage(keyStr).toString())
            // A null request sends "_" as u_pi.
            apReq.put("u_pi", (if (request != null) request.payInfo else "_").toString())
            apReq.put("u_fu", fingerprint)
            apReq.put("u_oi", interfaceId)
            apRequestPayload["ap_req"] = apReq.toString()
            // The recorded event holds the same token encoding, then '|', then the fingerprint.
            val logPayload = StringBuilder()
            logPayload.append(if (bundle != null) {
                val tokenBytes = bundle.value as ByteArray
                Base64.encodeToString(tokenBytes, Base64.NO_PADDING or Base64.NO_WRAP)
            } else {
                ""
            })
            logPayload.append("|").append(fingerprint)
            val logString = logPayload.toString()
            EventRecorder.record(request, "biz", "ap_q", logString)
        } catch (e: Exception) {
            EventRecorder.recordError(request, "biz", "APMEx1", e)
        }
        // Only the ap_req key is added, and putAll overwrites any ap_req already in head.
        head.putAll(apRequestPayload)
        MspLog.info("mspl", "cf $head")
        return super.buildRequestData(request, context, head)
    }

    /**
     * head here is an '&'-separated parameter string. It is read only by the default branch.
     */
    override fun buildHeaders(
        gzip: Boolean,
        head: String?
    ): HashMap<String, String> {
        return when (kind) {
            2 -> {
                val logHeader = HashMap<String, String>()
                logHeader["msp-gzip"] = gzip.toString()
                logHeader["content-type"] = "application/octet-stream"
                logHeader["des-mode"] = "CBC"
                logHeader
            }

            3 -> {
                HashMap()
            }

            else -> {
                val logHeader = HashMap<String, String>()
                logHeader["msp-gzip"] = gzip.toString()
                logHeader["Operation-Type"] = "alipay.msp.cashier.dispatch.bytes"
                logHeader["content-type"] = "application/octet-stream"
                logHeader["Version"] = "2.0"
                logHeader["AppId"] = "TAOBAO"
                var biz = ""
                // A null or empty head leaves Msp-Param set to an empty string.
                if (!TextUtils.isEmpty(head)) {
                    val entries = head!!.split("&")
                    if (entries.isNotEmpty()) {
                        var bizType: String? = null
                        var bizNo: String? = null
                        var tradeNo: String? = null
                        var appUid: String? = null
                        // Keys are found by substring within each item, and the first non-empty
                        // value wins, so a repeated key keeps its earliest value. The trade_no
                        // test skips items that start with out_trade_no, which would otherwise
                        // match because they contain trade_no.
                        for (item in entries) {
                            if (TextUtils.isEmpty(bizType) && item.contains("biz_type")) {
                                bizType = SdkUtils.getValue(item)
                            }
                            if (TextUtils.isEmpty(bizNo) && item.contains("biz_no")) {
                                bizNo = SdkUtils.getValue(item)
                            }
                            if (TextUtils.isEmpty(tradeNo) && item.contains("trade_no") && !item.startsWith(
                                    "out_trade_no"
                                )
                            ) {
                                tradeNo = SdkUtils.getValue(item)
                            }
                            if (TextUtils.isEmpty(appUid) && item.contains("app_userid")) {
                                appUid = SdkUtils.getValue(item)
                            }
                        }
                        // The output order is fixed whatever the order in head. For
                        // "app_userid=u&biz_type=t", Msp-Param is "biz_type=<x>;app_userid=<y>",
                        // where x and y are what SdkUtils.getValue returned.
                        val paramsBuilder = StringBuilder()
                        if (!TextUtils.isEmpty(bizType)) {
                            paramsBuilder.append("biz_type=$bizType;")
                        }
                        if (!TextUtils.isEmpty(bizNo)) {
                            paramsBuilder.append("biz_no=$bizNo;")
                        }
                        if (!TextUtils.isEmpty(tradeNo)) {
                            paramsBuilder.append("trade_no=$tradeNo;")
                        }
                        if (!TextUtils.isEmpty(appUid)) {
                            paramsBuilder.append("app_userid=$appUid;")
                        }
                        biz = paramsBuilder.toString()
                        // Every appended pair ends in ';', so one trailing separator is removed:
                        // "biz_type=<x>;trade_no=<y>;" becomes "biz_type=<x>;trade_no=<y>".
                        if (biz.endsWith(";")) {
                            biz = biz.substring(0, biz.length - 1)
                        }
                    }
                }
                logHeader["Msp-Param"] = biz
                logHeader["des-mode"] = "CBC"
                logHeader
            }
        }
    }

    /**
     * Kind 3 can also throw NullPointerException on a null msg, or RuntimeException when no
     * response comes back.
     */
    @Throws(IOException::class, JSONException::class)
    fun sendRequest(
        request: BizContext?,
        androidContext: Context?,
        msg: String?
    ): MspResponse? {
        when (kind) {
            2 -> {
                return postRequest(
                    request,
                    androidContext,
                    msg,
                    "https://mcgw.alipay.com/sdklog.do",
                    true
                )
            }

            3 -> {
                MspLog.info("mspl", "mdap post")
                val payloadBytes = msg!!.toByteArray(Charset.forName("UTF-8"))
                // The UTF-8 bytes are gzipped to match the Content-Encoding header set below.
                val compressedPayload: ByteArray = SdkUtils.gzip(payloadBytes)
                val headerMap = HashMap<String, String>()
                headerMap["utdId"] = GlobalContext.getInstance().getUtdid()
                headerMap["logHeader"] = "RAW"
                headerMap["bizCode"] = "alipaysdk"
                headerMap["productId"] = "alipaysdk_android"
                headerMap["Content-Encoding"] = "Gzip"
                headerMap["productVersion"] = "15.8.33"
                val rawResponse: HttpResponse? =
                    HttpClient.execute(
                        androidContext,
                        HttpRequest(
                            "https://loggw-exsdk.alipay.com/loggw/logUpload.do",
                            headerMap,
                            compressedPayload
                        )
                    )
                MspLog.info("mspl", "mdap got $rawResponse")
                // A missing HTTP response is raised as an exception, while a body that fails to
                // decode only makes the method return null.
                if (rawResponse == null) {
                    throw RuntimeException("Response is null")
                }
                // The body is ungzipped only when BaseRequest reports it as compressed; otherwise
                // the raw bytes are read as UTF-8.
                val isGzipEncoded = BaseRequest.isCompressed(rawResponse)
                val decodedString = try {
                    val rawBytes = rawResponse.body as ByteArray
                    val decodedBytes =
                        if (isGzipEncoded) SdkUtils.ungzip(rawBytes) else rawBytes
                    String(decodedBytes, Charset.forName("UTF-8"))
                } catch (e: Exception) {
                    MspLog.printException(e)
                    return null
                }
                // The decoded text goes in the third argument, after 2 and an empty string.
                return MspResponse(2, "", decodedString)
            }

            else -> {
                if (androidContext != null &&
                    TextUtils.isEmpty("https://mobilegw.alipay.com/mgw.htm")
                ) {
                }
                // Every kind other than 2 and 3, including 1, posts to the cashier gateway with
                // the same trailing true that kind 2 passes.
                return postRequest(
                    request,
                    androidContext,
                    msg,
                    "https://mobilegw.alipay.com/mgw.htm",
                    true
                )
            }
        }
    }
}
