/*
 * Runs each download on a new background thread that streams the response body into a file.
 * Progress, success and failure are relayed through a Handler bound to the main looper, so
 * callbacks run on the main thread in the order they were posted. One shared instance comes from
 * getInstance, and every callback receives the caller's tag so that one callback object can tell
 * concurrent downloads apart.
 */
package com.elnora.ydh.agents.http;

import android.os.Handler;
import android.os.Looper;

import com.elnora.ydh.agents.data.bean.base.MResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads off the main thread; every callback runs on the main thread.
 */
public class HttpClient {

    /**
     * Created lazily; the synchronized getInstance keeps two threads from each building an
     * instance.
     */
    private static HttpClient instance = null;
    /**
     * Bound to the main looper whatever thread constructs the client, so the posts below always
     * run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ResponseCallback {
        /**
         * done is false for every chunk and true once, after the stream ends, with the final byte
         * count.
         */
        void onProgress(long totalBytesRead, boolean done, int tag);

        void onFailure(int tag);

        void onSuccess(File file, int tag);

        /**
         * download never calls this; only the other three methods are used there.
         */
        void onResponse(MResponse response, int tag);
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Writes the body of url to filePath. A failed connection or a status outside 2xx calls
     * onFailure; tag is handed to each callback.
     */
    public void download(final String url, final String filePath, final int tag, final ResponseCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                // Integer division keeps only 2xx: 204 / 100 is 2, while 304 / 100 is 3 and 404 /
                // 100 is 4, which both fail.
                if (code / 100 != 2) {
                    // Thrown before the output stream opens, so no file is created, and it reaches
                    // the same catch as I/O errors, giving a single onFailure.
                    throw new IOException("HTTP " + code + " for " + url);
                }
                long total = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(filePath)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        total += read;
                        // The lambda needs an effectively final copy of the running total; each
                        // post carries its own snapshot, e.g. 8192 and then 16384.
                        final long sofar = total;
                        handler.post(() -> callback.onProgress(sofar, false, tag));
                    }
                }
                final long length = total;
                // A single post keeps the final progress just ahead of onSuccess, and both run
                // after every chunk's progress post.
                handler.post(() -> {
                    callback.onProgress(length, true, tag);
                    callback.onSuccess(new File(filePath), tag);
                });
            } catch (IOException e) {
                handler.post(() -> callback.onFailure(tag));
            }
        }).start();
    }
}
