/*
 * Runs HTTP requests on a cached thread pool and hands each result back through the main looper.
 * request registers a token in PENDING, fetch does the HTTP work and Gson parses the text on the
 * worker thread. A block posted to the main thread then either calls back or reports the failure.
 * cancelAll removes tokens so that this block drops the answer. init must run before any failure
 * arrives, since the toast uses the stored application context.
 */
package com.torlatec.framework.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.torlatec.framework.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls back on the main thread with the answer parsed by Gson; a failure is toasted and posted on
 * EventBus. cancelAll(url) drops the pending requests to a URL.
 */
public class RequestManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<Object, String> PENDING = new HashMap<>();
    private static Context sContext;

    static {
        // A process-wide CookieManager lets HttpURLConnection keep the login session cookie for
        // later requests; LoginManager.removeCookie casts the default handler back to
        // CookieManager and relies on this.
        CookieHandler.setDefault(new CookieManager());
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Posts the params as a form, or gets the URL when they are null.
     */
    public static <T> void request(final String url, final Map<String, String> params, final Class<T> clazz,
            final CallBack<T> callBack) {
        // A fresh object serves as the key, so two requests to the same URL stay separate entries
        // and cancelAll drops both.
        final Object request = new Object();
        PENDING.put(request, url);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Object result;
            try {
                result = new Gson().fromJson(fetch(url, params), clazz);
            } catch (VolleyError e) {
                result = e;
            } catch (Exception e) {
                result = new VolleyError("网络连接失败");
            }
            final Object answer = result;
            main.post(() -> {
                // A null from remove means cancelAll ran first, so the answer is dropped with no
                // callback and no toast.
                if (PENDING.remove(request) == null) {
                    return;
                }
                if (answer instanceof VolleyError) {
                    ToastUtils.showToast(sContext, ((VolleyError) answer).getMessage());
                    EventBus.getDefault().post(answer);
                } else {
                    callBack.callBack(clazz.cast(answer));
                }
            });
        });
    }

    public static void cancelAll(String tag) {
        // Matches the exact URL string; requests that were already answered are no longer in the
        // map.
        PENDING.values().removeIf(tag::equals);
    }

    private static String fetch(String url, Map<String, String> params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A non-null map makes a POST, even an empty one as in logout; null makes a GET.
        if (params != null) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                String value = param.getValue() == null ? "" : param.getValue();
                // For example, {q: "a b", r: null} gives q=a+b and r= joined by &, in the map's
                // iteration order.
                body.append(body.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                        .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        // Status 400 and above read the error body instead, and its JSON message field becomes the
        // VolleyError. A 401 whose body is {"message":"请先登录"} yields that text, and a body with no
        // message yields 请求失败(401).
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code >= 400) {
                Object message = new Gson().fromJson(text, Map.class).get("message");
                throw new VolleyError(message == null ? "请求失败(" + code + ")" : message.toString());
            }
            return text;
        }
    }
}
