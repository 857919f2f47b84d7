/*
 * Runs GET and form POST requests against the base address in R.string.server_url on a shared
 * thread pool. get parses the JSON body with Gson into the requested type and hands the result to
 * the callback on the main thread. post sends and only logs failures. Both go through request,
 * which needs AppContextUtils to be set first.
 */
package com.syvero.toon.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.syvero.toon.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台接口：地址取自 R.string.server_url，请求在后台线程，结果回到主线程
 */
public class HttpUtil {
    /**
     * A cached pool starts threads as needed, so concurrent requests do not queue behind one
     * another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public interface Callback<T> {
        /** data 为 null 时 error 为失败原因 */
        void onResult(T data, IOException error);
    }

    /**
     * The callback gets either parsed data with a null error, or null data with an IOException.
     */
    public static <T> void get(final String path, final Class<T> type, final Callback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T data = null;
                IOException error = null;
                try {
                    data = GSON.fromJson(request(path, null), type);
                } catch (IOException e) {
                    error = e;
                } catch (JsonParseException e) {
                    error = new IOException(e);
                }
                // Values are copied into finals so the main-thread Runnable can capture them.
                final T result = data;
                final IOException failure = error;
                // Posting to the main looper lets callbacks touch views directly.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, failure);
                    }
                });
            }
        });
    }

    /**
     * Fire-and-forget: the caller gets no result, and an error appears only as a warning log line.
     */
    public static void post(final String path, final String body) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request(path, body);
                } catch (IOException e) {
                    Log.w("HttpUtil", "post " + path + " failed: " + e);
                }
            }
        });
    }

    private static String request(String path, String body) throws IOException {
        // The path is appended to the configured base address; for example, "home.json" is added
        // directly after server_url.
        URL url = new URL(AppContextUtils.getAppContext().getString(R.string.server_url) + path);
        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
        // Connecting may take at most 5 s and each read 10 s before an IOException is thrown.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        try {
            // A non-null body turns on output, which makes HttpURLConnection send a POST; a null
            // body stays a GET.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, redirects included, becomes an IOException such as "HTTP
            // 404".
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream is = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // The whole response is buffered and decoded as UTF-8.
            return out.toString("UTF-8");
        } finally {
            // Disconnect runs on success and on every exception path.
            conn.disconnect();
        }
    }
}
