/*
 * Declares the contract an HTTP exchange codec fulfils: writing request headers and a request body
 * sink, flushing and finishing the request, reading response headers and a body source, exposing
 * trailers and the underlying connection, and cancelling the exchange.
 */
package app.http;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okio.Sink;
import okio.Source;

import okhttp3.Connection;

public interface HttpCodec {
    void cancel();

    void finishRequest() throws IOException;

    void flushRequests() throws IOException;

    Connection getConnection();

    Sink createRequestBody(Request request, long contentLength) throws ProtocolException;

    Source openResponseBody(Response response);

    Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    long reportedContentLength(Response response);

    void writeRequestHeaders(Request request) throws IOException;

    Headers trailers();
}
