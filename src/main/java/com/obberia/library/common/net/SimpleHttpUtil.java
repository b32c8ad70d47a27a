/*
 * Sends GET, POST, HEAD and multipart upload requests over HttpURLConnection and returns the
 * status code paired with the response stream. getData turns params into a query string or a form
 * body. requestImpl then opens the connection through prepareConnection, writes the body, follows
 * 301 and 302 responses by calling itself, and collects the stream and headers. postFile builds a
 * multipart body and follows redirects the same way. Each instance keeps one connection field
 * shared by all these methods, so it runs one request at a time, and closeConnection ends it.
 */
package com.obberia.library.common.net;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.obberia.library.common.io.IoStreamUtil;
import com.obberia.library.helper.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SimpleHttpUtil {
    private static final String TAG = "SimpleHttpUtil";
    /**
     * Both SSL settings are applied only to https URLs in prepareConnection; while they are null,
     * the platform defaults stay in place.
     */
    private HostnameVerifier hostnameVerifier;
    private SSLSocketFactory sslSocketFactory;
    /**
     * Used as milliseconds for the connect and read timeouts; uploads use four times this, 60000,
     * for reading.
     */
    private static final int TIMEOUT = 15000;

    public SimpleHttpUtil() {
    }

    /**
     * Takes effect only on connections opened after this call; either argument may be null to keep
     * that part of the default.
     */
    public void addSSLCertVerify(SSLSocketFactory factory, HostnameVerifier verifier) {
        sslSocketFactory = factory;
        hostnameVerifier = verifier;
    }

    /**
     * Reset to null at the start of getData and postFile and set when a redirect is seen.
     * requestImpl builds it from the domain, port and contextPath headers, while postFileImpl
     * stores the Location header.
     */
    protected String lastRedirectUrl = null;

    /**
     * When false, 301 and 302 responses are returned to the caller as they are, since
     * prepareConnection turns off the connection's own redirect handling.
     */
    protected boolean followRedirect = true;
    /**
     * When false, prepareConnection asks for identity encoding; getInputStream unwraps gzip bodies
     * whenever the response declares gzip.
     */
    protected boolean compress = true;
    public boolean isCompress() {
        return compress;
    }
    public void setCompress(boolean compress) {
        this.compress = compress;
    }
    public boolean isFollowRedirect() {
        return followRedirect;
    }
    public void setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
    }

    /**
     * One file part of a multipart upload: name is the form field, fileName is the filename in the
     * part header, and inputStream holds the bytes. postFileImpl reads that stream fully and then
     * swaps it for an in-memory copy.
     */
    public static class FileInfo {
        public InputStream inputStream;
        public String name;
        public String fileName;
        public String contentType;

        public static  FileInfo createFromFile(File file) throws FileNotFoundException {
            return createFromFile(file,null,null,null);
        }

        /**
         * Blank arguments fall back to the field name file, the file's own name, and a type looked
         * up from the text after the last dot. The FileInputStream is opened here, so a missing
         * file throws before any request is made.
         */
        public static  FileInfo createFromFile(File file,String fileName,String contentType,String name) throws FileNotFoundException {
            FileInfo fi = new FileInfo();
            fi.name = TextUtils.isEmpty(name) ? "file" : name;
            fi.fileName = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
            if (TextUtils.isEmpty(contentType)) {
                // With no dot, lastIndexOf gives -1 and the whole name is used, so README is
                // looked up as the extension README; for report.pdf the lookup key is pdf.
                String fileExtension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
                contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
            }
            fi.contentType = contentType;
            fi.inputStream = new FileInputStream(file);
            return fi;
        }

        public static FileInfo createFromInputStream(InputStream input) {
            return createFromInputStream(input,null,null,null);
        }

        /**
         * Blank arguments default to the field name file, a random UUID as filename and
         * application/octet-stream; the given stream is stored as is.
         */
        public static  FileInfo createFromInputStream(InputStream input,String fileName,String contentType,String name) {
            FileInfo fi = new FileInfo();
            fi.name = TextUtils.isEmpty(name) ? "file" : name;
            fi.fileName = TextUtils.isEmpty(fileName) ? java.util.UUID.randomUUID().toString() : fileName;
            fi.contentType = TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType;
            fi.inputStream = input;
            return fi;
        }
    }

    /**
     * http op type
     */
    public static enum OP {
        /**
         * GET and HEAD carry params in the query string; POST carries them, or an explicit body,
         * in the request body.
         */
        GET, POST, HEAD;
    }

    /**
     * The negative values cannot clash with HTTP status codes, so they share the Integer slot of
     * the returned pair.
     */
    public static final int SOCKET_TIMEOUT_CODE = -1;
    public static final int CONNECT_ERROR_CODE = -2;
    public static final int IO_ERROR_CODE = -3;
    public static final int OTHER_ERROR_CODE = -99;
    /**
     * A 401 status is returned at once with a null stream, and no headers are collected.
     */
    public static final int TOKEN_ERROR_CODE = 401;


    /**
     * Values are URL-encoded and keys are written as they are. The trailing & is cut off, so the
     * map must not be empty, which both callers check. Example: {a=1, b=x y} gives a=1&b=x+y, in
     * the map's iteration order.
     */
    protected CharSequence mapToString(Map<String, String> map) {
        StringBuilder str = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            str.append(entry.getKey());
            str.append('=');
            str.append(encode(entry.getValue()));
            str.append('&');
        }
        str.setLength(str.length() - 1);
        return str;
    }

    public String getLastRedirectUrl() {
        return lastRedirectUrl;
    }

    protected HttpURLConnection connection;

    /**
     * Also called internally before following each redirect and after a failed request.
     */
    public void closeConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    protected Pair<String, String> getUrlAndRequestBody(String postBody, OP op, String url, Map<String, String> params) {
        boolean hasRequestBody = postBody != null;
        StringBuilder realUrl = null;
        CharSequence requestBody = null;

        if (op == OP.POST) {
            if (!hasRequestBody) {
                if (params != null && params.size() > 0) {
                    requestBody = mapToString(params);
                    // Converts the StringBuilder to a String so that the String cast in the
                    // returned pair succeeds.
                    requestBody = requestBody.toString();
                }
            } else {
                requestBody = postBody;
            }
        } else {
            if (params != null && params.size() > 0) {
                String connector = "?";
                if (url.contains("?")) {
                    connector = "&";
                }
                CharSequence keyvalues = mapToString(params);
                realUrl = new StringBuilder();
                realUrl.append(url).append(connector).append(keyvalues);
            }
        }
        return Pair.create(realUrl != null ? realUrl.toString() : url, (String) requestBody);
    }

    /**
     * Clears lastRedirectUrl and then delegates. IOExceptions are rethrown after the connection is
     * closed, and outHeaders, if not null, receives the response headers.
     */
    public Pair<Integer, InputStream> getData(String postBody, OP op, String url,
                                              Map<String, String> params, Map<String, String> requestPropertys, Map<String, String> outHeaders)
            throws Exception {
        lastRedirectUrl = null;
        Pair<String, String> urlbody = getUrlAndRequestBody(postBody, op, url, params);
        return requestImpl(op, urlbody.first, urlbody.second, requestPropertys, outHeaders);
    }

    /**
     * Opens the connection and stores it in the connection field; this must run before the method
     * is set or the body is written. The SSL settings apply only when the URL starts with https.
     */
    protected void prepareConnection(String url, Map<String, String> requestPropertys, int connectTimeout, int readTimeout) throws IOException {

        if (isHttps(url)) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) new URL(
                    url).openConnection();
            if (sslSocketFactory != null) {
                httpsConn.setSSLSocketFactory(sslSocketFactory);
            }
            if (hostnameVerifier != null) {
                httpsConn.setHostnameVerifier(hostnameVerifier);
            }
            connection = httpsConn;
        } else {
            connection = (HttpURLConnection) new URL(url)
                    .openConnection();
        }

        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // Redirects are handled by requestImpl and postFileImpl, so followRedirect and
        // lastRedirectUrl apply to them.
        connection.setInstanceFollowRedirects(false);
        connection.setDoInput(true);
        if (!compress) {
            connection.setRequestProperty("Accept-Encoding", "identity");
        }
        if (requestPropertys != null) {
            Iterator<Map.Entry<String, String>> prop = requestPropertys
                    .entrySet().iterator();
            while (prop.hasNext()) {
                Map.Entry<String, String> entry = prop.next();
                LogUtil.D("header key:" + entry.getKey() + ",value:" + entry.getValue());
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Logs the URL and body except for URLs containing the two login paths. It opens the
     * connection, sets the method, writes a UTF-8 POST body if there is one, and reads the status.
     * A 301 or 302 with a Location header and followRedirect set closes this connection and
     * recurses with the same method, body and headers.
     */
    protected Pair<Integer, InputStream> requestImpl(OP httpOP, String url, String requestBody, Map<String, String> requestPropertys, Map<String, String> outHeaders) throws Exception {
        if (!TextUtils.isEmpty(url)){
            if (!(url.contains("/login/posLogin") ||url.contains("/login/posUser") )){
                LogUtil.I("url-->"+url);
                LogUtil.I("requestBody-->"+requestBody);
            }
        }
        try {
            prepareConnection(url,requestPropertys, TIMEOUT, TIMEOUT);
            switch (httpOP) {
                case GET:
                    connection.setRequestMethod("GET");
                    break;
                case POST:
                    connection.setRequestMethod("POST");
                    connection.setUseCaches(false);
                    connection.setDoOutput(true);
                    // A RetryPay request property switches the body to chunked streaming; a chunk
                    // length of 0 selects the default chunk size.
                    if (requestPropertys != null && requestPropertys.containsKey("RetryPay")) {
                        connection.setChunkedStreamingMode(0);
                    }
                    if (requestBody != null) {
                        DataOutputStream ds = new DataOutputStream(
                                connection.getOutputStream());
                        ds.write(requestBody.getBytes("UTF-8"));
                        ds.flush();
                        ds.close();
                    }
                    break;
                case HEAD:
                    connection.setRequestMethod("HEAD");
                    break;
            }

            int responseCode = connection.getResponseCode();
            if (responseCode == TOKEN_ERROR_CODE) {
                return Pair.create(responseCode, null);
            } else if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) && followRedirect) {
                String location = connection
                        .getHeaderField("Location");
                String domain = connection.getHeaderField("domain");
                String port = connection.getHeaderField("port");
                String path = connection.getHeaderField("contextPath");
                // Built from the domain, port and contextPath headers rather than from Location,
                // so it is set even when a missing Location stops the redirect.
                lastRedirectUrl = getRedirectUrl(domain, port, path);
                LogUtil.I("location : " + location);
                LogUtil.I("domain : " + domain);
                LogUtil.I("port : " + port);
                LogUtil.I("path : " + path);
                if (location != null) {
                    closeConnection();
                    switch (httpOP) {
                        case GET:
                            return requestImpl(httpOP, location, requestBody, requestPropertys, outHeaders);
                        case POST:
                        case HEAD:
                            return requestImpl(httpOP, location, requestBody, requestPropertys, outHeaders);
                    }
                }
            }

            // Reached for any status other than 401, including a 3xx with no Location or with
            // followRedirect off.
            InputStream is = getInputStream();
            LogUtil.D("is len:"+is.available());
            getResponseHeaders(outHeaders);
            return Pair.create(responseCode, is);
        } catch (IOException e) {
            // Dropping the connection before rethrowing keeps the field from holding a failed
            // connection.
            closeConnection();
            throw e;
        }
    }

    /**
     * Example: domain h, port 8080 and path app give h:8080/app; domain h with path app gives
     * h/app; domain h with port 8080 gives h:8080. Without a domain the result is null and the
     * other values are ignored.
     */
    private String getRedirectUrl(String domain, String port, String path) {
        String url = null;
        if (domain != null && port != null && path != null) {
            url = domain + ":" + port + "/" + path;
        } else if (domain != null && port == null && path != null) {
            url = domain + "/" + path;
        } else if (domain != null && port != null) {
            url = domain + ":" + port;
        } else if (domain != null) {
            url = domain;
        }
        return url;
    }

    /**
     * Returns an empty string if UTF-8 encoding is reported as unsupported.
     */
    protected String encode(String s) {
        String r = "";
        try {
            r = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Wraps the body in a GZIPInputStream when Content-Encoding contains gzip. Otherwise a 500
     * response is read from the error stream, and any other status from the normal input stream.
     */
    protected InputStream getInputStream() throws IOException {
        String contentEncoding = connection.getContentEncoding();
        InputStream is = null;
        if (contentEncoding != null && contentEncoding.contains("gzip")) {
            is = new GZIPInputStream(connection.getInputStream());
        } else {
            if (connection.getResponseCode()==500){
                is = connection.getErrorStream();
            }else {
                is = connection.getInputStream();
            }
        }
        return is;
    }

    /**
     * Copies all response headers into the given map, which may be null to skip this. One value is
     * stored as is and an empty list as an empty string. Several values are joined with
     * HEADER_SEP, so [a, b] becomes a, CR LF, b.
     */
    protected void getResponseHeaders(Map<String, String> header) throws IOException {
        if (header != null) {
            Map<String, List<String>> hv = connection.getHeaderFields();
            Iterator<Map.Entry<String, List<String>>> it = hv.entrySet()
                    .iterator();
            Map.Entry<String, List<String>> me;
            while (it.hasNext()) {
                me = it.next();
                String k = me.getKey();
                List<String> ls = me.getValue();
                if (ls.size() == 1) {
                    header.put(k, ls.get(0));
                } else if (ls.size() <= 0) {
                    header.put(k, "");
                } else {
                    StringBuilder vb = new StringBuilder();
                    for (String v : ls) {
                        vb.append(v);
                        vb.append(HEADER_SEP);
                    }
                    header.put(k, vb.substring(0, vb.length() - HEADER_SEP.length()));
                }
            }
        }
    }

    public static final String HEADER_SEP = "\r\n";

    /**
     * Copies the body into reuse, or into a new buffer if reuse is null, only for status 200 with
     * a stream. For any other status, a null response or a null stream, reuse is returned
     * untouched and may be null.
     */
    public static ByteArrayOutputStream toBytes(Pair<Integer, InputStream> response,ByteArrayOutputStream reuse) throws IOException {
        if (response!=null && response.first==HttpURLConnection.HTTP_OK && response.second!=null) {
            reuse = reuse == null ? new ByteArrayOutputStream() : reuse;
            return IoStreamUtil.isToOs(response.second, reuse);
        } else {
            return reuse;
        }
    }

    /**
     * post file.
     * @param normalFormFields form field
     * @param outHeaders response header outputs.
     * @throws InterruptedException if the request io was interrupted
     */
    public Pair<Integer, InputStream> postFile(String url, Collection<FileInfo> fileInfo, Map<String, String> normalFormFields, Map<String, String> requestPropertys, Map<String, String> outHeaders) throws InterruptedException {
        lastRedirectUrl = null;
        return postFileImpl(url, fileInfo, normalFormFields, requestPropertys, outHeaders);
    }

    /**
     * Separates the parts of the multipart body and is also sent in the Content-Type header; the
     * body ends with PREFIX, BOUNDARY, PREFIX.
     */
    protected final String BOUNDARY = "---------------------------7db1c523809b2";
    protected final String PREFIX = "--";
    protected final String LINEND = "\r\n";

    /**
     * Writes the form fields first, then each file part, then the closing boundary, with a read
     * timeout of four times TIMEOUT. Each field part is the boundary line, a Content-Disposition
     * line with the URL-encoded name, a blank line, the raw value and a line end. Any exception
     * becomes an error code with a null stream, except InterruptedIOException, which
     * handleException raises as InterruptedException.
     */
    protected Pair<Integer, InputStream> postFileImpl(String url, Collection<FileInfo> fileInfo, Map<String, String> normalFormFields, Map<String, String> requestPropertys, Map<String, String> outHeaders) throws InterruptedException {
        StringBuilder ssb = new StringBuilder();
        // The field parts are built before connecting, so each redirect call rebuilds the same
        // text.
        if (normalFormFields != null) {
            for (Map.Entry entry : normalFormFields.entrySet()) {
                ssb.append(PREFIX).append(BOUNDARY).append(LINEND);
                ssb.append("Content-Disposition: form-data; name=\"");
                ssb.append(encode((String) entry.getKey())).append('"').append(LINEND).append(LINEND)
                        .append(entry.getValue()).append(LINEND);
            }
        }
        try {
            prepareConnection(url, requestPropertys,TIMEOUT,TIMEOUT * 4);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                    + BOUNDARY);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream out = connection.getOutputStream();
            out.write(ssb.toString().getBytes("UTF-8"));
            if (fileInfo != null) {
                for (FileInfo curFileInfo : fileInfo) {
                    // The builder is reused for the file part header, since the field text has
                    // already been written.
                    ssb.setLength(0);
                    ssb.append(PREFIX).append(BOUNDARY).append(LINEND);
                    ssb.append("Content-Disposition: form-data; name=\"").
                            append(curFileInfo.name).append("\"; filename=\"").append(curFileInfo.fileName).append("\"").append(LINEND);
                    ssb.append("Content-Type: ").append(curFileInfo.contentType).append(LINEND).append(LINEND);
                    out.write(ssb.toString().getBytes("UTF-8"));
                    // Kept in memory so that a redirected upload sends the same data again.
                    byte[] data = IoStreamUtil.isToOs(curFileInfo.inputStream, new ByteArrayOutputStream()).toByteArray();
                    curFileInfo.inputStream = new ByteArrayInputStream(data);
                    out.write(data);
                    out.write(LINEND.getBytes("UTF-8"));
                }
            } else {
                Log.w(TAG, "post file fileInfo is null");
            }
            ssb.setLength(0);
            // Closing delimiter: two dashes, the boundary, two dashes and a line end.
            ssb.append(PREFIX).append(BOUNDARY).append(PREFIX).append(LINEND);
            byte[] endData = ssb.toString().getBytes("UTF-8");
            out.write(endData);
            out.flush();
            out.close();

            int responseCode = connection.getResponseCode();
            if (responseCode == TOKEN_ERROR_CODE) {
                return Pair.create(responseCode, null);
            } else if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) && followRedirect) {
                String location = connection
                        .getHeaderField("Location");
                if (location != null) {
                    // Unlike requestImpl, the redirect target recorded here is the Location value
                    // itself.
                    lastRedirectUrl = location;
                    closeConnection();
                    return postFileImpl(location, fileInfo, normalFormFields, requestPropertys, outHeaders);
                }
            }
            InputStream is = getInputStream();
            getResponseHeaders(outHeaders);
            return Pair.create(responseCode, is);
        } catch (Exception e) {
            Log.e(TAG, "post file error,", e);
            closeConnection();
            return Pair.create(handleException(e), null);
        }
    }

    /**
     * Maps an exception to one of the negative codes. SocketTimeoutException is a subclass of
     * InterruptedIOException, so it must be tested first to yield SOCKET_TIMEOUT_CODE rather than
     * an InterruptedException.
     */
    public int handleException(Exception e) throws InterruptedException {
            LogUtil.w("http request exception", e);
            if (e instanceof SocketTimeoutException) {
                return SOCKET_TIMEOUT_CODE;
            } else if (e instanceof InterruptedIOException) {
                throw new InterruptedException("io interrupted");
            } else if (e instanceof ConnectException) {
                return CONNECT_ERROR_CODE;
            } else if (e instanceof IOException) {
                return IO_ERROR_CODE;
            }
            return OTHER_ERROR_CODE;
    }

    /**
     * Case-sensitive prefix test on the raw URL string.
     */
    private boolean isHttps(String url) {
        return url.startsWith("https");
    }
}
