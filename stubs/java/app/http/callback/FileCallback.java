// Stands in for the AI SDK's HTTP callback that saves the response body as a file.
package app.http.callback;

import app.util.IoUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallback extends HttpCallback {
    private final String dir;
    private final String fileName;

    public FileCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public abstract void onFailure(Call call, Exception e);

    public abstract void onSuccess(File file);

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
        File file = new File(dir, fileName);
        try {
            IoUtils.copyStreamToFile(response.body().byteStream(), file);
        } catch (IOException e) {
            onFailure(call, (Exception) e);
            return;
        } finally {
            response.close();
        }
        onSuccess(file);
    }
}
