// Stands in for the AI SDK's HTTP callback base; results arrive on OkHttp's thread and handler posts to the main thread.
package app.http.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpCallback {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onFailure(Call call, IOException e);

    public abstract void onResponse(Call call, Response response) throws IOException;

    public void onUploadProgress(long bytesWritten, long contentLength) {
    }
}
