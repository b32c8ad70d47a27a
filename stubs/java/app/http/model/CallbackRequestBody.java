// Stands in for the AI SDK's upload body that reports its progress to the request's callback.
package app.http.model;

import app.http.callback.HttpCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class CallbackRequestBody extends RequestBody {
    private final RequestBody body;
    private final HttpCallback callback;

    public CallbackRequestBody(RequestBody body, HttpCallback callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (callback != null) {
                    callback.onUploadProgress(written, total);
                }
            }
        });
        body.writeTo(progressSink);
        progressSink.flush();
    }
}
