package com.soldaren.commons.data;

import android.app.Application;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldaren.NAccountManager;
import com.soldaren.commons.log.NLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the operations server off the main thread and posts each outcome to the caller's
 * handler: MSG_REPLY with the parsed reply, MSG_TOKEN_INVALID with the server's text when it
 * refuses the login token (HTTP 401), MSG_NO_NET when the server cannot be reached.
 */
public class DataServer {
    public static final int MSG_REPLY = 0x5D01;
    public static final int MSG_TOKEN_INVALID = 0x5D02;
    public static final int MSG_NO_NET = 0x5D03;

    /**
     * Setting (a system property) that points the scheme, host and port of every request at
     * another server, e.g. http://127.0.0.1:8080; unset, the URLs are used as written.
     */
    public static final String KEY_SERVER = "opera.server";

    /** Height of the main tab bar, measured by MainActivity. */
    public static int tabHeight;

    private static Application application;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    public static void setLFApplication(Application app) {
        application = app;
    }

    public static Application getLFApplication() {
        return application;
    }

    public static void asyncGetData(final BasicRequest request, final Class<?> responseClass,
                                    final Handler handler) {
        // Read now: screens reuse and change their request objects while this one is in flight.
        final String url = request.getUrlAddr();
        final boolean post = "POST".equalsIgnoreCase(request.getMethod());
        final String params = encodeParams(request);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] reply = send(url, post, params);
                    if ("401".equals(reply[0])) {
                        JsonObject body = GSON.fromJson(reply[1], JsonObject.class);
                        String msg = body != null && body.has("msg") ? body.get("msg").getAsString() : reply[1];
                        handler.obtainMessage(MSG_TOKEN_INVALID, msg).sendToTarget();
                    } else {
                        handler.obtainMessage(MSG_REPLY, GSON.fromJson(reply[1], responseClass)).sendToTarget();
                    }
                } catch (Exception e) {
                    NLog.error("request " + url + " failed: " + e);
                    handler.obtainMessage(MSG_NO_NET).sendToTarget();
                }
            }
        });
    }

    /** Returns the HTTP status code and the body. */
    private static String[] send(String url, boolean post, String params) throws IOException {
        String address = serverUrl(url);
        if (!post && !params.isEmpty()) {
            address += (address.contains("?") ? "&" : "?") + params;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod(post ? "POST" : "GET");
        conn.setRequestProperty("loginToken", NAccountManager.getLoginToken());
        if (post) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = stream.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
            }
        }
        conn.disconnect();
        if (code != 200 && code != 401) {
            throw new IOException("HTTP " + code);
        }
        return new String[]{String.valueOf(code), body.toString("UTF-8")};
    }

    private static String serverUrl(String url) {
        String server = System.getProperty(KEY_SERVER);
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        return server.replaceAll("/+$", "") + rest;
    }

    /** The public fields of the request's class, form-encoded; null fields are left out. */
    private static String encodeParams(BasicRequest request) {
        StringBuilder sb = new StringBuilder();
        for (Field field : request.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(request);
                if (value != null) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(field.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                }
            } catch (Exception e) {
                NLog.error("parameter " + field.getName() + ": " + e);
            }
        }
        return sb.toString();
    }

    /** Deletes the app's cached files, inside and outside its private storage. */
    public static void cleanApplicationData() {
        deleteChildren(application.getCacheDir());
        deleteChildren(application.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
