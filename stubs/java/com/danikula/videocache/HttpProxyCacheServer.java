// Stands in for the AndroidVideoCache library: no caching proxy runs, so the proxy URL is the original URL and no cache progress is reported.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder cacheDirectory(File directory) {
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
