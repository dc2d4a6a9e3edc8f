// Stand-in for the app's own back-end server (help articles, notes, user info, server time, account
// cancel, agreement pages, latest version), which cannot be had: a small HTTP server on loopback, on a port chosen
// at start, answering from the data it is given. The app finds it through the system property
// app.data.DataRepository.SERVER_URL.
package com.ralterix.android.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Answers are {"code": 0, "msg": "ok", "data": ...}; an error carries its HTTP status as code.
 * GET /api/articles?key=K, POST /api/notes {"key", "text"}, GET /api/user, POST /api/account/cancel,
 * GET /api/time (epoch milliseconds as a string), GET /doc/NAME (a page), GET /api/version.
 */
class BackendServer {
    /** Help articles by key (COURSE, ISSUE, ...), each a map of title, content and urls. */
    val articles = ConcurrentHashMap<String, List<Map<String, Any?>>>()

    /** The notes received, each a map of key and text. */
    val notes = CopyOnWriteArrayList<Map<String, String>>()

    /** The signed-in user: id, nickname, head_img_url, mobile, login_type, vip; null when nobody is. */
    @Volatile
    var user: Map<String, Any?>? = null

    /** Pages by name (service, policy). */
    val pages = ConcurrentHashMap<String, String>()

    /** The latest version of the app: version_code and version_name; null when none is offered. */
    @Volatile
    var latestVersion: Map<String, Any?>? = null

    /** The server's clock, epoch milliseconds. */
    @Volatile
    var clock: () -> Long = System::currentTimeMillis

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): BackendServer {
        server.createContext("/api/articles") { exchange ->
            val key = query(exchange)["key"]
            val list = key?.let { articles[it] }
            when {
                exchange.requestMethod != "GET" -> error(exchange, 405, "GET only")
                list == null -> error(exchange, 404, "no articles for $key")
                else -> ok(exchange, JSONArray(list.map { JSONObject(it) }))
            }
        }
        server.createContext("/api/notes") { exchange ->
            if (exchange.requestMethod != "POST") return@createContext error(exchange, 405, "POST only")
            val body = JSONObject(exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) })
            val text = body.optString("text")
            if (text.isBlank()) return@createContext error(exchange, 400, "empty note")
            notes.add(mapOf("key" to body.optString("key"), "text" to text))
            ok(exchange, null)
        }
        server.createContext("/api/user") { exchange ->
            val current = user
            if (current == null) error(exchange, 401, "not signed in") else ok(exchange, JSONObject(current))
        }
        server.createContext("/api/account/cancel") { exchange ->
            when {
                exchange.requestMethod != "POST" -> error(exchange, 405, "POST only")
                user == null -> error(exchange, 401, "not signed in")
                else -> {
                    user = null
                    ok(exchange, null)
                }
            }
        }
        server.createContext("/api/version") { exchange ->
            val latest = latestVersion
            if (latest == null) error(exchange, 404, "no version") else ok(exchange, JSONObject(latest))
        }
        server.createContext("/api/time") { exchange -> ok(exchange, clock().toString()) }
        server.createContext("/doc/") { exchange ->
            val page = pages[exchange.requestURI.path.removePrefix("/doc/")]
            if (page == null) {
                error(exchange, 404, "no such page")
            } else {
                send(exchange, 200, "text/html; charset=utf-8", page)
            }
        }
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (name, value) = it.split('=', limit = 2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun ok(exchange: HttpExchange, data: Any?) {
        val answer = JSONObject().put("code", 0).put("msg", "ok").put("data", data ?: JSONObject.NULL)
        send(exchange, 200, "application/json; charset=utf-8", answer.toString())
    }

    private fun error(exchange: HttpExchange, status: Int, message: String) {
        val answer = JSONObject().put("code", status).put("msg", message)
        send(exchange, status, "application/json; charset=utf-8", answer.toString())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
