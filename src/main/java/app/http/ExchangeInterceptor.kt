/*
 * Writes an HTTP request onto an exchange's codec and reads the response back, as an OkHttp
 * interceptor that does not call the rest of the chain. Headers go first, then the body. With
 * Expect: 100-continue, the response headers are read before the body is sent. Every write failure
 * goes to the event listener and exchangeFailed before it is rethrown. The response side skips at
 * most one interim 1xx response, attaches a body, and applies the Connection: close and 204/205
 * checks. A send failure the exchange has recorded is held back so the response can still be read.
 */
package app.http

import app.common.permitsRequestBody
import java.io.IOException
import java.net.ProtocolException
import monitor.queue.addSuppressedException
import network.ProtocolFailure
import okhttp3.Interceptor
import okhttp3.Response
import okio.buffer
import util.EmptyResponseBody

class ExchangeInterceptor(
    private val responseTimeMs: Boolean
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The chain must be a RealChain with a non-null exchange, or the cast or !! throws before
        // anything is written.
        val realChain = (chain as RealChain)
        val exchange = realChain.exchange!!
        val request = realChain.request
        val requestBody = request.body
        // This is taken before the headers are written, so sentRequestAtMillis covers the whole
        // send.
        val sentRequestMillis = System.currentTimeMillis()

        // It is set to false once responseHeadersStart has fired in the 100-continue path, so the
        // read at the response stage does not fire it a second time.
        var invokeStartEvent = true
        var responseBuilder: Response.Builder? = null
        var sendRequestException: IOException? = null
        try {
            try {
                exchange.eventListener.requestHeadersStart(exchange.streamAllocation)
                exchange.codec.writeRequestHeaders(request)
                exchange.eventListener.requestHeadersEnd(exchange.streamAllocation, request)
            } catch (e: IOException) {
                exchange.eventListener.requestFailed(exchange.streamAllocation, e)
                exchange.exchangeFailed(e)
                throw e
            }

            if (permitsRequestBody(request.method) && requestBody != null) {
                // Expect: 100-continue 时先读取响应头，再决定是否发送请求体
                if ("100-continue".equals(request.header("Expect"), ignoreCase = true)) {
                    try {
                        exchange.codec.flushRequests()
                    } catch (e: IOException) {
                        exchange.eventListener.requestFailed(exchange.streamAllocation, e)
                        exchange.exchangeFailed(e)
                        throw e
                    }
                    // A null builder means the body should be sent. A non-null builder means a
                    // response came first, so the body is skipped in the else branch below.
                    responseBuilder = exchange.readResponseHeaders(true)
                    exchange.eventListener.responseHeadersStart(exchange.streamAllocation)
                    invokeStartEvent = false
                }

                if (responseBuilder == null) {
                    // A duplex body gets a stream that is left open for the caller to keep
                    // writing. It is not closed here, and finishRequest is skipped for it further
                    // down.
                    if (requestBody.isDuplex()) {
                        try {
                            exchange.codec.flushRequests()
                        } catch (e: IOException) {
                            exchange.eventListener.requestFailed(exchange.streamAllocation, e)
                            exchange.exchangeFailed(e)
                            throw e
                        }
                        requestBody.writeTo(exchange.createRequestBody(request, duplex = true).buffer())
                    } else {
                        // 为请求写入数据
                        val bufferedRequestBody = exchange.createRequestBody(request, duplex = false).buffer()
                        requestBody.writeTo(bufferedRequestBody)
                        bufferedRequestBody.close()
                    }
                } else {
                    // 已收到响应，不再发送请求体
                    exchange.streamAllocation.finishExchange(exchange, requestDone = true, responseDone = false, ex = null)
                    // 非多路复用连接不再承载新的交换
                    if (exchange.connection.poolRef == null) {
                        exchange.codec.connection.noNewExchanges()
                    }
                }
            } else {
                // There is no body to send, so the request side of the exchange is marked done at
                // once.
                exchange.streamAllocation.finishExchange(exchange, requestDone = true, responseDone = false, ex = null)
            }

            // ==========写入请求到此结束==========

            if (requestBody == null || !requestBody.isDuplex()) {
                try {
                    exchange.codec.finishRequest()
                } catch (e: IOException) {
                    exchange.eventListener.requestFailed(exchange.streamAllocation, e)
                    exchange.exchangeFailed(e)
                    throw e
                }
            }
        } catch (e: IOException) {
            // A ProtocolFailure, or any failure the exchange has not recorded in hasFailure,
            // propagates at once. A recorded failure is kept, and the response is still read. If
            // that read also fails, its exception is added to the kept one as suppressed.
            if (e is ProtocolFailure) {
                throw e
            }
            if (!exchange.hasFailure) {
                throw e
            }
            sendRequestException = e
        }
        try {
            if (responseBuilder == null) {
                responseBuilder = exchange.readResponseHeaders(false)!!
                if (invokeStartEvent) {
                    exchange.eventListener.responseHeadersStart(exchange.streamAllocation)
                    invokeStartEvent = false
                }
            }
            var response = responseBuilder
                    .request(request)
                    .handshake(exchange.connection.handshake)
                    .sentRequestAtMillis(sentRequestMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build()
            var code = response.code
            // Only one interim response is skipped. For example, code 100 or 103 causes a second
            // header read. Code 101 is outside both tests and is kept as the final response.
            if (code == 100 || code in 102..199) {
                // 收到 1xx 中间响应，再读取一次响应头
                responseBuilder = exchange.readResponseHeaders(false)!!
                if (invokeStartEvent) {
                    exchange.eventListener.responseHeadersStart(exchange.streamAllocation)
                }
                response = responseBuilder
                        .request(request)
                        .handshake(exchange.connection.handshake)
                        .sentRequestAtMillis(sentRequestMillis)
                        .receivedResponseAtMillis(System.currentTimeMillis())
                        .build()
                code = response.code
            }

            // 通知监听器响应头读取结束
            exchange.eventListener.responseHeadersEnd(exchange.streamAllocation, response)

            // When responseTimeMs is true and the code is 101, the body is empty and the response
            // stream is never opened. Otherwise the exchange's response body is attached.
            response = if (responseTimeMs && code == 101) {
                // 连接升级到WebSocket，使用空响应体
                response.newBuilder()
                    .body(EmptyResponseBody.INSTANCE)
                    .build()
            } else {
                // 打开响应体
                response.newBuilder()
                        .body(exchange.openResponseBody(response))
                        .build()
            }

            // 如果服务器或者请求链要求中断，关闭连接
            if ("close".equals(response.request.header("Connection"), ignoreCase = true)
                || "close".equals(response.header("Connection"), ignoreCase = true)) {
                // A Connection: close on either the request or the response stops this connection
                // from taking further exchanges.
                exchange.codec.connection.noNewExchanges()
            }
            // A 204 whose contentLength is 10 throws. An unknown length of -1 or a missing body
            // passes. ProtocolException is an IOException, so the catch below still wraps it.
            if ((code == 204 || code == 205) && (response.body?.contentLength() ?: -1L) > 0L) {
                throw ProtocolException("HTTP $code had non-zero Content-Length: ${response.body?.contentLength()}")
            }
            return response
        } catch (e: IOException) {
            if (sendRequestException != null) {
                sendRequestException.addSuppressedException(e)
                throw sendRequestException
            }
            throw e
        }
    }
}
