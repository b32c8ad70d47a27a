/*
 * Logs each HTTP exchange passing through it: before forwarding, the method, URL, headers and a
 * text body; after the reply, the status, URL, elapsed time, headers and a text body. Bodies are
 * shown only when not compressed and when isPrintableBody judges them to be text, from the content
 * type or by sampling the first bytes. The response body is buffered in place and read from a
 * copy, and errors thrown while logging are caught, so the call proceeds and the same response is
 * returned.
 */
package app.http;

import com.minevo.wmpos.WmAceKG;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public final class LoggingInterceptor implements Interceptor {
    /**
     * Default charset when a body's Content-Type names none.
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");
    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Logging errors are caught and reported separately, so a failure while logging does not
        // stop the request; exceptions from chain.proceed still propagate.
        try {
            logRequest(request);
        } catch (Exception e) {
            WmAceKG.getPrint().e(e.getLocalizedMessage());
        }

        // The timer starts after request logging, so the elapsed time covers only proceed: the
        // network exchange and any interceptors after this one.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);

        try {
                logResponse(request, response, startNs);
        } catch (Exception e) {
            WmAceKG.getPrint().e(e.getLocalizedMessage());
        }

        // Its body stays readable for the caller because logResponse reads only a copy of the
        // buffered bytes.
        return response;
    }

    public final void logResponse(Request request, Response response, long startNs) throws Exception {
        StringBuffer log = new StringBuffer();

        // toMillis truncates, e.g. 1,999,999 ns becomes 1 ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        // -1 when the length is unknown; only an exact 0 suppresses the body text below.
        long contentLength = responseBody.contentLength();
        // Produces a line such as "<-- 200 <url> (35ms)".
        log.append("<-- "+response.code() + ' ' + response.request().url() +' '+'('+tookMs+'m'+'s'+')').append("\n");

        Headers headers = response.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
           log.append(name + ": " + value).append("\n");
        }

        // hasBody is false for cases such as a HEAD request or a 204 or 304 reply, so nothing is
        // read.
        if (!HttpHeaders.hasBody(response)) {
            log.append("<-- END HTTP").append("\n");
        } else if (isEncoded(response.headers())) {
            // A compressed body such as gzip is not decoded, only noted.
            log.append("<-- END HTTP (encoded body omitted)").append("\n");
        } else {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            // buffer() exposes the bytes just loaded without consuming them, so the caller can
            // still read the body afterwards.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // charset(UTF8) falls back to UTF-8 when the type has no charset parameter.
                charset = contentType.charset(UTF8);
            }

            //如果不是纯文本,不输出响应体
            if (!isPrintableBody(contentType,buffer)) {
                // A non-text body leaves only the status line and headers in the log.
                WmAceKG.getPrint().d(log.toString());
            } else if (contentLength != 0) {
                // Reading a clone leaves the original buffer untouched for the real consumer of
                // the response.
                log.append(buffer.clone().readString(charset));
            }
        }

        WmAceKG.getPrint().d(log.toString());
    }


    public final void logRequest(Request request) throws Exception {
        //获取请求体
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        StringBuffer log = new StringBuffer();

        //打印请求的方法和网址
        log.append("--> "+request.method() + ' ' + request.url()).append("\n");

        // 获取请求头
        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
           log.append(name + ": " + value).append("\n");
        }

        //如果没有请求体,打印方法和网址就结束了
        if (!hasRequestBody) {
            log.append("--> END " + request.method()).append("\n");

            //有请求体
        } else if (isEncoded(request.headers())) {
            log.append("--> END " + request.method() + " (encoded body omitted)").append("\n");
        } else {
            Buffer buffer = new Buffer();
            // Serializing into a private Buffer makes the body's writeTo run once here in addition
            // to the actual send.
            requestBody.writeTo(buffer);

            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            //如果是纯文本,就输出请求内容
            if (isPrintableBody(contentType,buffer)) {
                // readString drains only this private copy.
                log.append(buffer.readString(charset)).append("\n");
            } else {
                // contentLength may be -1 when unknown, and that value then appears in the
                // message.
                log.append("--> END " + request.method()
                        + " (binary "
                        + requestBody.contentLength() + "-byte body omitted)").append("\n");
            }
        }

        WmAceKG.getPrint().d(log.toString());
    }


    /**
     * @param mediaType
     * @param buffer
     * @return 如果是纯文本,返回true
     */
    public static boolean isPrintableBody(MediaType mediaType, Buffer buffer) {

        // Substring matches on the lowercased type: image and multipart are rejected before the
        // whitelist, and "application/json; charset=utf-8" is accepted; a null or unmatched type
        // falls through to byte sampling.
        if (mediaType != null) {
            String contentType = mediaType.toString().toLowerCase();

            //排除掉图片和multipart
            if (contentType.contains("image") || contentType.contains("multipart")) {

                return false;
            }
            //白名单
            if (contentType.contains("json")
                    || contentType.contains("text")
                    || contentType.contains("html")) {

                return true;
            }
        }

        //其余情况检查内容开头,含有控制字符则视为二进制
        try {
            // Copies at most the first 64 bytes, leaving buffer itself unread, then decodes up to
            // 16 code points from the copy.
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Whitespace controls such as newline and tab pass; a NUL or any other control
                // character marks the body as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            // Reached when every sampled code point passes, including for an empty body.
            return true;
        } catch (EOFException e) {
            // readUtf8CodePoint throws EOFException when the sample ends inside a multi-byte UTF-8
            // sequence, which is treated as binary.
            return false;
        }
    }

    public final boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // A missing header or "identity" means a plain body; any other value, such as gzip, counts
        // as encoded.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
