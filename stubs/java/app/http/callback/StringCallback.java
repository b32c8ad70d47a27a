// Stands in for the AI SDK's HTTP callback that hands over the response body as text.
package app.http.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback extends HttpCallback {

    public abstract void onFailure(Call call, Exception e);

    public abstract void onSuccess(String result);

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(call, (Exception) e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            onFailure(call, (Exception) new IOException(response.code() + " " + response.message()));
            return;
        }
        onSuccess(response.body().string());
    }
}
