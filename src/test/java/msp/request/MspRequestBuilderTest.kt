/*
 * Checks MspRequestBuilder, whose constructor number picks a request kind: kind 2 builds fixed log
 * headers, kind 3 builds none, kind 0 builds cashier gateway headers, kind 1 adds an ap_req JSON
 * to the head map it is given, and sendRequest gives null for kind 0 but throws for kind 3.
 */
package msp.request

import android.app.Application
import android.os.Process
import biz.BizContext
import env.GlobalContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MspRequestBuilderTest {
    /**
     * An order string of &-joined key=value pairs, read by the header and ap_req checks; u_pi must
     * echo it whole.
     */
    private val head = "app_userid=u1&out_trade_no=77&trade_no=88&biz_type=trade"

    @Test
    fun headersForTheLogKindsAndTheCashierGateway() {
        assertEquals(
            mapOf("msp-gzip" to "false", "content-type" to "application/octet-stream", "des-mode" to "CBC"),
            MspRequestBuilder(2).buildHeaders(false, head)
        )
        // Kind 3 gives no headers even with gzip on.
        assertTrue(MspRequestBuilder(3).buildHeaders(true, head).isEmpty())
        val gateway = MspRequestBuilder(0).buildHeaders(true, head)
        // Fixed order, and out_trade_no is not taken for trade_no.
        assertEquals("biz_type=trade;trade_no=88;app_userid=u1", gateway["Msp-Param"])
        assertEquals("alipay.msp.cashier.dispatch.bytes", gateway["Operation-Type"])
        assertEquals("true", gateway["msp-gzip"])
    }

    @Test
    fun kindOneAddsApReqToTheHeadItSends() {
        val app = RuntimeEnvironment.getApplication()
        // The GlobalContext singleton's lateinit context throws if it is read while unset, so the
        // application goes in before building.
        GlobalContext.getInstance().context = app
        val headMap = hashMapOf("k" to "v")

        val data = MspRequestBuilder(1).buildRequestData(BizContext(app, head, "link"), HashMap(), headMap)

        val apReq = JSONObject(headMap["ap_req"]!!)
        assertEquals("", apReq.getString("ap_q"))
        assertEquals("link", apReq.getString("ap_link_token"))
        assertEquals(Process.myUid().toString(), apReq.getString("u_pd"))
        assertEquals("false", apReq.getString("u_lk"))
        assertEquals(head, apReq.getString("u_pi"))
        // The body holds ap_req's JSON text as a quoted string value.
        assertTrue(data.contains(JSONObject.quote(headMap["ap_req"])))
    }

    @Test
    fun sendRequestGetsNoAnswerFromTheTransport() {
        val app = RuntimeEnvironment.getApplication()
        assertNull(MspRequestBuilder(0).sendRequest(null, app, "{}"))
        assertThrows(RuntimeException::class.java) { MspRequestBuilder(3).sendRequest(null, app, "{}") }
    }
}
