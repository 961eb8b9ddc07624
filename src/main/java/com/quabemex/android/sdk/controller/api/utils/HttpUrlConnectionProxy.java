/*
 * Builds and sends one HTTP request over an HttpURLConnection, with either a JSON body or a
 * multipart/form-data body made of JSON and file parts, and returns the response text. The
 * constructor opens the connection and sets headers; each attachEntity call then appends a part to
 * the body, and doRequest closes the body, reads the response and disconnects. Text is written
 * through a PrintWriter and file bytes straight to the same OutputStream it wraps, so each text
 * write is flushed before raw bytes follow. The last status code, whether an unknown host caused
 * the failure, and whether a file upload failed are kept in fields for the caller to read after
 * doRequest.
 */
package com.quabemex.android.sdk.controller.api.utils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.QuabemexCookieManager;
import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUrlConnectionProxy {
    private static final String TAG = HttpUrlConnectionProxy.class.getSimpleName();

    /**
     * End of line symbol for http requests
     */
    private static final String EOL = "\r\n";

    /**
     * Encoding for the PrintWriter that writes text parts; file bytes skip it and go to the stream
     * unchanged.
     */
    private final static String CHARSET = "UTF-8";

    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public interface ProgressCallback {
        void onProgress(int percents);
    }

    private HttpURLConnection mConnection;
    private boolean mIsMultipart;
    private String mMethodType;

    // Request body fields
    private String mBoundary = createBoundary();
    /**
     * Both stay null until the first attachEntity opens the body; the writer wraps mOutputStream,
     * so text and raw bytes go into one body in write order.
     */
    private PrintWriter mWriter;
    private OutputStream mOutputStream;

    // Results
    private boolean mLastConnectionError;
    private int mLastResponseCode;
    /**
     * Set when copying a file into the body throws; doRequest then sends nothing and returns null.
     */
    private boolean mUploadFailed;

    /**
     * Fails with IllegalStateException when the URL is malformed or the connection cannot be
     * opened. mBoundary is a field initializer, so it is already set when setupConnection asks
     * setupConnectionHeaders for the multipart Content-Type.
     */
    public HttpUrlConnectionProxy(String endUrl, String method, boolean isMultipart) throws IllegalStateException {
        mIsMultipart = isMultipart;
        mMethodType = method;
        mLastConnectionError = false;
        if (!setupConnection(endUrl, method)) {
            throw new IllegalStateException("Setting up connection was failed!");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("\n---Setup connection---\n");
        printRequestheaders(sb);
        sb.append("\n");
        sLogger.log(TAG, sb.toString());
    }

    /**
     * Must be the last call: it closes the body, sends the request and disconnects. Returns the
     * response text, or null on an upload failure, an IOException or a missing response stream; on
     * the upload failure path mLastResponseCode keeps its earlier value (0 on a new instance).
     */
    public String doRequest() {
        endPostRequest();
        mLastConnectionError = false;
        if (mUploadFailed) {
            // A file part could not be written completely, so the incomplete body is not sent.
            mConnection.disconnect();
            return null;
        }
        InputStream responseStream = null;
        StringBuilder logBuilder = new StringBuilder();
        try {
            logBuilder.append("\n---Do request---\n");
            logBuilder.append(mConnection.getRequestMethod()).append(" ").append(mConnection.getURL().toString());
            // The body was closed just above, so this call completes the exchange and reads the
            // status line.
            mLastResponseCode = mConnection.getResponseCode();
            logBuilder.append("\n");
            logBuilder.append(mLastResponseCode).append(" ").append(mConnection.getResponseMessage());
            logBuilder.append("\n");
            printResponseHeaders(logBuilder);
            // Only 200 counts as success; any other code, such as 201 or 404, is read from the
            // error stream, and a null error stream makes the method return null.
            if (mLastResponseCode == HttpURLConnection.HTTP_OK) {
                sLogger.log(TAG, "Code OK. Read main input stream...");
                responseStream = mConnection.getInputStream();
            } else {
                sLogger.log(TAG, "Code Not OK. Response message:");
                sLogger.log(TAG, mConnection.getResponseMessage());
                sLogger.log(TAG, "Read error stream...");
                responseStream = mConnection.getErrorStream();
            }
            if (responseStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        responseStream));

                String line;
                StringBuilder sb = new StringBuilder();

                while ((line = reader.readLine()) != null) {
                    // Each line is given CRLF, so the returned text ends with CRLF even when the
                    // server's last line had no line break.
                    sb.append(line).append(EOL);
                }
                reader.close();
                return sb.toString();
            }
        } catch (IOException e) {
            logBuilder.append("\n---Exception---\n");
            logBuilder.append(e.toString()).append("\n");
            // Only an UnknownHostException marks a connection error; timeouts and other
            // IOExceptions leave it false.
            mLastConnectionError = UnknownHostException.class.isInstance(e);
        } finally {
            // Runs on every path, including the successful return above, so the connection is
            // always released once the body is read.
            if (mConnection != null) {
                mConnection.disconnect();
            }
            sLogger.log(TAG, logBuilder.toString());
        }
        return null;
    }

    public boolean isConnectionError() {
        return mLastConnectionError;
    }

    /**
     * Appends each request header as "key: value"; a newline is appended per key, so a key with
     * several values puts them on one line with no separator.
     */
    protected void printRequestheaders(StringBuilder sb) {
        for (String key : mConnection.getRequestProperties().keySet()) {
            if (key != null) {
                for (String field : mConnection.getRequestProperties().get(key)) {
                    System.out.println(key + ":" + field);
                    sb.append(key + ": " + field);
                }
            }
            sb.append("\n");
        }
    }

    /**
     * Joins several values of one header with ", ", e.g. two Set-Cookie values become "Set-Cookie:
     * a=1, b=2"; the null key that HttpURLConnection uses for the status line is skipped.
     */
    protected void printResponseHeaders(StringBuilder sb) {
        Map<String, List<String>> headerFields = mConnection.getHeaderFields();
        Set<Map.Entry<String, List<String>>> headerFieldsSet = headerFields.entrySet();

        for (Map.Entry<String, List<String>> headerField : headerFieldsSet) {
            if (headerField.getKey() != null) {
                sb.append(headerField.getKey()).append(": ");
                List<String> headerValues = headerField.getValue();
                Iterator<String> headerValuesIterator = headerValues.iterator();
                if (headerValuesIterator.hasNext()) {
                    sb.append(headerValuesIterator.next());
                    while (headerValuesIterator.hasNext()) {
                        sb.append(", ").append(headerValuesIterator.next());
                    }
                }
                sb.append("\n");
            }
        }
        QuabemexCookieManager.getInstance().printCookies();
    }

    public int getResponseCode() {
        return mLastResponseCode;
    }

    /**
     * The current time in milliseconds framed by "===", e.g. 12345 gives "===12345===".
     */
    protected String createBoundary() {
        return String.format("===%s===", String.valueOf(System.currentTimeMillis()));
    }

    protected boolean setupConnection(String end_url, String method) {
        boolean result = false;
        URL url;
        try {
            url = new URL(end_url);
            mConnection = (HttpURLConnection) url.openConnection();
            mConnection.setUseCaches(false);
            mConnection.setRequestMethod(method);
            setupConnectionHeaders(mConnection);
            result = true;
        } catch (IOException e) {
            sLogger.log(TAG, e);
        }
        return result;
    }

    protected void setupConnectionHeaders(HttpURLConnection connection) {
        // Compared with the enum names, so only the exact strings "POST" and "PUT" get a
        // Content-Type; other methods send none.
        if (mMethodType.equals(BaseApiMethod.HttpMethod.POST.name()) || mMethodType.equals(BaseApiMethod.HttpMethod.PUT.name())) {
            if (mIsMultipart) {
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + mBoundary);
            } else {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            }
        }
    }

    /**
     * Opens the output stream once and reuses it on later calls. Returns false if opening fails;
     * mWriter then stays null, so a later call tries again and endPostRequest has nothing to
     * close.
     */
    protected boolean setupPostRequest() {
        boolean result = true;
        if (mWriter == null) {
            mConnection.setDoOutput(true);
            try {
                    mOutputStream = mConnection.getOutputStream();
                    // Autoflush only acts on println, printf and format, so the append calls
                    // elsewhere flush by hand.
                    mWriter = new PrintWriter(new OutputStreamWriter(mOutputStream, CHARSET), true);
            } catch (IOException e) {
                sLogger.log(TAG, e);
                result = false;
            }
        }

        return result;
    }

    /**
     * For multipart, writes the closing delimiter, e.g. "--===12345===--\r\n". Closing the writer
     * also flushes it before mOutputStream is closed.
     */
    private void endPostRequest() {
        if (mWriter != null) {
            if (mIsMultipart) {
                // The last part already ends with CRLF, so only the closing "--boundary--" line follows.
                mWriter.flush();
                mWriter.append("--").append(mBoundary).append("--").append(EOL);
            }
            mWriter.close();
            try {
                mOutputStream.close();
            } catch (IOException e) {
                sLogger.log(TAG, e);
            }
        }
    }

    /**
     * Logs the JSON indented by 2 spaces, then writes it as one body line. For multipart it
     * becomes a part with a text/json header and no Content-Disposition.
     */
    public void attachEntity(JSONObject jsonObject) {

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("\n---JSON Body---\n");
            sb.append(jsonObject == null ? "null" : jsonObject.toString(2)).append("\n");
            sLogger.log(TAG, sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (setupPostRequest()) {
            if (mIsMultipart) {
                mWriter.append("--").append(mBoundary).append(EOL).append("Content-Type: text/json; charset=UTF-8").append(EOL)
                        .append(EOL);
            }
            // A null object is written as the text "null".
            mWriter.append(String.valueOf(jsonObject)).append(EOL).flush();
        }
    }

    /**
     * Streams the file into the body as a form-data part named paramName, in 4096-byte chunks,
     * reporting progress after each chunk; a null callback is replaced by one that only logs.
     */
    public void attachEntity(String paramName, File uploadFile, ProgressCallback callback) {
        if (setupPostRequest()) {
            if (callback == null) {
                callback = new ProgressCallback() {
                    @Override
                    public void onProgress(int percents) {
                        sLogger.log(TAG, "Current file uploading progress=" + percents);
                    }
                };
            }
            String fileName = uploadFile.getName();
            // Flushed before the raw file bytes are written to mOutputStream, so the part headers
            // come first in the body.
            mWriter.append("--").append(mBoundary).append(EOL)
                    .append("Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\""+ fileName + "\"")
                    .append(EOL).append(EOL).flush();

            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(uploadFile);
                byte[] buffer = new byte[4096];
                int bytesRead;
                long uploadedBytes = 0;
                int percents;
                double fullLength = uploadFile.length();
                while((bytesRead = inputStream.read(buffer)) != -1) {
                    mOutputStream.write(buffer, 0, bytesRead);
                    uploadedBytes+=bytesRead;
                    // Integer percent of the file length, e.g. 4096 of 10000 bytes gives (int)
                    // 40.96 = 40; an empty file reports nothing because the loop never runs.
                    percents = (int)((uploadedBytes / fullLength) * 100);
                    callback.onProgress(percents);
                }
                mOutputStream.flush();
            } catch (IOException e) {
                sLogger.log(TAG, e);
                mUploadFailed = true;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        sLogger.log(TAG, e);
                    }
                }
            }
            // Ends the part with CRLF, even after a failed copy, so endPostRequest's delimiter
            // starts on its own line.
            mWriter.append(EOL).flush();
        }
    }
}
