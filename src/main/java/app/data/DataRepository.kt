/*
 * Turns each back-end endpoint into a suspend function that returns an ApiResult. Every public
 * method goes through call, which does the HTTP round trip on the IO dispatcher, checks both the
 * status and the body's code, and gives only the data field to that endpoint's parse lambda.
 * Exceptions thrown while connecting, reading or parsing all become a Failure with code -1, so no
 * method throws to its caller.
 */
package app.data

import app.net.ApiError
import app.net.ApiResult
import com.ralterix.android.repository.network.api.model.ArticleBean
import com.ralterix.android.repository.network.api.model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The app's back-end: help articles, notes, user info, account cancel, the server time and the latest version. Every answer is
 * {"code": 0, "msg": ..., "data": ...}; another code, an HTTP error or no answer is a Failure.
 * The server's address is the system property [SERVER_URL], read at each call.
 */
class DataRepository {

    /**
     * The key is URL-encoded as UTF-8; a data field that is not an array throws in the cast and
     * ends as a code -1 Failure.
     */
    suspend fun requestData(key: String): ApiResult<List<ArticleBean>> =
        call("GET", "/api/articles?key=" + URLEncoder.encode(key, "UTF-8"), null) { data ->
            val array = data as JSONArray
            List(array.length()) { i ->
                val item = array.getJSONObject(i)
                // optJSONArray gives null for a missing or non-array urls, and the article keeps
                // that null.
                val urls = item.optJSONArray("urls")
                ArticleBean(
                    item.text("title"),
                    item.text("content"),
                    urls?.let { List(it.length()) { j -> it.getString(j) } },
                )
            }
        }

    /**
     * The data field is ignored, so a success carries only Unit.
     */
    suspend fun addNote(text: String, key: String): ApiResult<Unit> =
        call("POST", "/api/notes", JSONObject().put("key", key).put("text", text)) { }

    suspend fun getUserInfo(): ApiResult<UserInfo> =
        call("GET", "/api/user", null) { data ->
            val user = data as JSONObject
            // id is required, since a missing one throws; vip is null when it is absent or JSON
            // null.
            UserInfo(
                user.getLong("id"),
                user.text("nickname"),
                user.text("head_img_url"),
                user.text("mobile"),
                user.text("login_type"),
                if (user.isNull("vip")) null else user.getBoolean("vip"),
            )
        }

    /** Cancels the signed-in user's account. */
    suspend fun cancelAccount(): ApiResult<Unit> =
        call("POST", "/api/account/cancel", JSONObject()) { }

    /** The server's clock in epoch milliseconds, as a decimal string. */
    suspend fun getServerTime(): ApiResult<String> =
        call("GET", "/api/time", null) { data -> data.toString() }

    /** The latest version of the app the back-end offers: its version code and name. */
    suspend fun getLatestVersion(): ApiResult<Pair<Long, String>> =
        call("GET", "/api/version", null) { data ->
            val version = data as JSONObject
            // Both fields are required; a missing one throws JSONException and ends as a Failure.
            version.getLong("version_code") to version.getString("version_name")
        }

    private suspend fun <T> call(
        method: String,
        path: String,
        body: JSONObject?,
        parse: (Any?) -> T,
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        try {
            val connection = URL(System.getProperty(SERVER_URL, "") + path).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method
                // A connect or read taking longer than 10 seconds throws and ends as a code -1
                // Failure.
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                val status = connection.responseCode
                // Status 400 and above reads errorStream, which can be null; the text then stays
                // empty.
                val stream = if (status < 400) connection.inputStream else connection.errorStream
                val text = stream?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
                val answer = if (text.isEmpty()) JSONObject() else JSONObject(text)
                // Example: a 500 with an empty body gives code 500 and msg HTTP 500; a 200 with an
                // empty body gives code 0, and parse then receives null.
                val code = answer.optInt("code", if (status < 400) 0 else status)
                // An HTTP error fails even when the body says code 0, and a status below 400 fails
                // when code is nonzero.
                if (status >= 400 || code != 0) {
                    ApiResult.Failure(ApiError(code, answer.optString("msg", "HTTP $status")))
                } else {
                    ApiResult.Success(parse(answer.opt("data")))
                }
            } finally {
                // Runs on every path, including when parse throws.
                connection.disconnect()
            }
        } catch (e: Exception) {
            ApiResult.Failure(ApiError(-1, e.toString()))
        }
    }

    /**
     * Returns null for an absent or JSON-null field instead of throwing or yielding the text null.
     */
    private fun JSONObject.text(name: String): String? = if (isNull(name)) null else getString(name)

    companion object {
        /** System property holding the back-end's base address, e.g. http://127.0.0.1:8080 */
        const val SERVER_URL = "hidden.server.url"
    }
}
