/*
 * Serializes a cached HTTP response's metadata to a line-based text form and reads it back. One
 * constructor copies the fields from a live OkHttp Response, and the other parses a
 * BufferedSource. The write method emits exactly the lines the parsing constructor consumes, in
 * the same order: sent time, received time, handshake flag, header count, then one "name: value"
 * line per header.
 */
package app.network2

import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okio.BufferedSink
import okio.BufferedSource

class CacheEntry {
    val cacheControlLazy = lazy(LazyThreadSafetyMode.NONE) { CacheControl.parse(headers) }
    val contentTypeLazy = lazy(LazyThreadSafetyMode.NONE) { headers["Content-Type"]?.toMediaTypeOrNull() }
    val receivedResponseMillis: Long
    val sentRequestMillis: Long
    val hasHandshake: Boolean
    val headers: Headers

    constructor(source: BufferedSource) {
        sentRequestMillis = source.readUtf8LineStrict().toLong()
        receivedResponseMillis = source.readUtf8LineStrict().toLong()
        // Any positive number counts as a handshake, while write only ever emits 1 or 0.
        hasHandshake = source.readUtf8LineStrict().toInt() > 0
        val headerCount = source.readUtf8LineStrict().toInt()
        val headersBuilder = Headers.Builder()
        var i = 0
        while (i < headerCount) {
            // Each header line is stored as "name: value"
            val line = source.readUtf8LineStrict()
            // The line splits at the first colon, so for "a: b:c" the name is "a" and the value is
            // everything after that colon, " b:c". A line without a colon fails the require with
            // IllegalArgumentException.
            val index = line.indexOf(':')
            require(index != -1) { "Unexpected header: $line" }
            headersBuilder.addUnsafeNonAscii(line.substring(0, index).trim(), line.substring(index + 1))
            ++i
        }
        headers = headersBuilder.build()
    }

    constructor(response: Response) {
        sentRequestMillis = response.sentRequestAtMillis
        receivedResponseMillis = response.receivedResponseAtMillis
        hasHandshake = response.handshake != null
        headers = response.headers
    }

    fun write(sink: BufferedSink) {
        sink.writeDecimalLong(sentRequestMillis).writeByte('\n'.code)
        sink.writeDecimalLong(receivedResponseMillis).writeByte('\n'.code)
        sink.writeDecimalLong(if (hasHandshake) 1L else 0L).writeByte('\n'.code)
        val headers = this.headers
        sink.writeDecimalLong(headers.size.toLong()).writeByte('\n'.code)
        val size = headers.size
        var i = 0
        while (i < size) {
            sink.writeUtf8(headers.name(i)).writeUtf8(": ").writeUtf8(headers.value(i)).writeByte('\n'.code)
            ++i
        }
    }
}
