// Stands in for the AI SDK's JSON request body: the parameter map written as JSON.
package app.http.model;

import app.util.GsonHolder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class JsonRequestBody extends RequestBody {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private final byte[] content;

    public JsonRequestBody(Map<String, Object> params) {
        content = (params == null ? "{}" : GsonHolder.getGson().toJson(params)).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
