/*
 * Stand-in for the app's own backend, a server that can't be had here: a small local HTTP server that
 * answers what the app asks from the data files beside it (data/<method>_<path>.json, with {base}
 * replaced by its own address and {q:name} by the request's query parameter), serves data/files/, and keeps every request it receives so a run can
 * read them back. The app reaches it through its base-URL setting (system property family.api.baseUrl).
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class FamilyBackend(private val data: File = File("stubs/backend/data"), port: Int = 0) : AutoCloseable {
    class Request(val method: String, val path: String, val body: String, val query: String)

    val received = CopyOnWriteArrayList<Request>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        received += Request(method, path, exchange.requestBody.readBytes().toString(Charsets.UTF_8), exchange.requestURI.query.orEmpty())
        val file = File(data, "files/" + path.removePrefix("/files/")).takeIf { path.startsWith("/files/") && it.isFile }
        if (file != null) {
            exchange.responseHeaders.add("ETag", "\"${file.length()}-${file.lastModified()}\"")
            return send(exchange, 200, "application/octet-stream", file.readBytes())
        }
        val json = File(data, method.lowercase() + path.replace('/', '_') + ".json")
        if (json.isFile) {
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val body = Regex("""\{q:(\w+)}""").replace(json.readText().replace("{base}", baseUrl)) { query[it.groupValues[1]].orEmpty() }
            return send(exchange, 200, "application/json", body.toByteArray())
        }
        if (method == "POST") return send(exchange, 200, "application/json", """{"code":0,"msg":"ok","data":null}""".toByteArray())
        send(exchange, 404, "application/json", """{"code":404,"msg":"no such path"}""".toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    override fun close() = server.stop(0)
}
