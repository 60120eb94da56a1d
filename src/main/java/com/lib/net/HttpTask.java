/*
 * Each request uses a fresh HttpTask that stores the Params from HttpParam and an optional
 * INetHandler. request() fixes the JSON data type and runs the before-request listeners on the
 * caller's thread. A shared daemon pool then sends the call, and the outcome and response headers
 * are posted back to the main looper. Every failure becomes one Error, whether it is a non-2xx
 * status, a parser ParseException or an I/O fault, and ResponseHandler may consume it unless the
 * request disables interception. param() must be called before request(), or mParams is null.
 */
package com.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.lib.net.callback.INetHandler;
import com.lib.net.error.BusinessError;
import com.lib.net.error.Error;
import com.lib.net.parser.JsonParser;
import com.lib.net.parser.ParseException;
import com.lib.net.request.HttpMethod;
import com.lib.net.request.Params;
import com.lib.net.request.Request;
import com.lib.net.response.ResponseHandler;
import com.lib.net.util.UrlFormatter;
import com.lib.utils.GsonUtils;
import com.lib.utils.IOUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one request: HttpTask.with(owner).param(httpParam).netHandle(handler).request(callback).
 * The request runs on a worker thread (request() may be called from any thread); netHandle and
 * callback are called on the main thread: showProgress, then stopProgress, handleSuccess /
 * handleError, the callback's onSuccess / onBusiError / onError, and onFinish last.
 */
public final class HttpTask {

    /**
     * Called on the requesting thread right before each request is sent; may add headers.
     */
    public interface BeforeRequestListener {
        /**
         * Runs before showProgress is posted and before the worker starts; changes made to params
         * here are what send() later reads.
         */
        void beforeRequest(Params params);
    }

    /**
     * Used for the connect timeout, the read timeout and the parser, so each of these steps may
     * take up to 15 s.
     */
    private static final int TIMEOUT_MILLIS = 15000;
    /**
     * Copy-on-write list, so registration from any thread is allowed while request() iterates;
     * every listener runs for every request of every HttpTask.
     */
    private static final List<BeforeRequestListener> sBeforeRequestListeners = new CopyOnWriteArrayList<>();
    /**
     * Cached pool: idle threads are reused and new ones are created when all are busy, so many
     * concurrent requests mean as many threads; daemon threads do not keep the JVM alive.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpTask");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Bound to the main looper, so posts from request() and from the worker run on the UI thread
     * in posting order; showProgress therefore always runs before deliver.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Params mParams;
    private INetHandler mNetHandler;

    private HttpTask() {
    }

    /**
     * owner: who asks (activity, fragment, view, adapter...); requests are not tied to its life.
     */
    public static HttpTask with(Object owner) {
        // A new instance per call keeps mParams and mNetHandler from mixing between concurrent
        // requests.
        return new HttpTask();
    }

    public static void registerBeforeRequestListener(BeforeRequestListener listener) {
        sBeforeRequestListeners.add(listener);
    }

    public HttpTask param(HttpParam param) {
        mParams = param.getParams();
        return this;
    }

    public HttpTask netHandle(INetHandler handler) {
        mNetHandler = handler;
        return this;
    }

    public <T> void request(Request<T> callback) {
        // The type is set only once: a parser that already has one, set explicitly or by an
        // earlier request using the same Params, keeps it.
        if (mParams.parser() instanceof JsonParser && !((JsonParser) mParams.parser()).isTypeSet()) {
            ((JsonParser) mParams.parser()).setType(dataType(callback));
        }
        // Run synchronously before the worker starts, so headers they add are in place when send()
        // copies them.
        for (BeforeRequestListener listener : sBeforeRequestListeners) {
            listener.beforeRequest(mParams);
        }
        if (mNetHandler != null) {
            mMainHandler.post(mNetHandler::showProgress);
        }
        sExecutor.execute(() -> {
            Map<String, String> headers = new HashMap<>();
            Object data = null;
            Error error = null;
            try {
                data = send(headers);
            } catch (ParseException e) {
                error = e.getError();
            } catch (IOException | UncheckedIOException e) {
                error = new Error(-1200, "网络异常，请检查网络", null);
            }
            // Copied into effectively final locals because the lambda cannot capture data and
            // error, which are reassigned above.
            Object result = data;
            Error failure = error;
            mMainHandler.post(() -> deliver(callback, result, failure, headers));
        });
    }

    /**
     * The data type is the generic argument of the callback's class, e.g. LoginBean for
     * new SimpleCallback&lt;LoginBean&gt;(){...}.
     */
    private static Type dataType(Object callback) {
        // Returns a parameterized type only for a subclass that names its argument, e.g. new
        // SimpleCallback<LoginBean>(){}. For new SimpleCallback<>() or a class implementing
        // Request directly, the superclass is raw, so the fallback is String.class.
        Type superclass = callback.getClass().getGenericSuperclass();
        return superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    /**
     * GET / DELETE carry the params in the query; POST sends them as a JSON object when json() is
     * set, else as form fields. Response headers go into headers.
     */
    private Object send(Map<String, String> headers) throws IOException, ParseException {
        HttpMethod method = mParams.method() == null ? HttpMethod.GET : mParams.method();
        boolean post = method == HttpMethod.POST;
        // Any method other than POST appends the params to the URL through UrlFormatter; POST
        // keeps the bare URL and writes the params to the body.
        String url = post ? mParams.url() : UrlFormatter.formatParams(mParams.url(), mParams.params());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method.name());
            // Request properties have to be set before getOutputStream or getResponseCode
            // connects; after that, HttpURLConnection rejects them.
            for (Map.Entry<String, String> header : mParams.headers().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                String body;
                if (mParams.json()) {
                    // setRequestProperty replaces any Content-Type that came from the headers loop
                    // above.
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    body = GsonUtils.toJsonString(mParams.params());
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    // "?k=v&k2=v2" without its "?"
                    body = UrlFormatter.formatParams("?", mParams.params()).substring(1);
                }
                // setDoOutput is required for getOutputStream; try-with-resources closes the
                // stream so the body is complete before getResponseCode reads the reply.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Blocks until the status line arrives, bounded by the read timeout.
            int status = connection.getResponseCode();
            // Only the first value of each header is kept, and the status line's null key is
            // skipped. The map is filled before the status check, so error callbacks see the
            // headers too.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // Any status outside 200–299, e.g. 304 or 404, is an error; the error body, when one
            // is sent, travels in Error.data.
            if (status < 200 || status >= 300) {
                String body = connection.getErrorStream() == null ? null : IOUtil.readString(connection.getErrorStream());
                throw new ParseException(Error.httpCode(status, "服务异常(" + status + ")", body));
            }
            // The parser must consume the stream inside parse(), because the finally block
            // disconnects right after; values it writes into headers reach the callback in the
            // same map.
            return mParams.parser().parse(connection.getInputStream(), headers, TIMEOUT_MILLIS);
        } finally {
            connection.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(Request<T> callback, Object data, Error error, Map<String, String> headers) {
        // Runs first on every outcome, pairing with the showProgress posted in request().
        if (mNetHandler != null) {
            mNetHandler.stopProgress();
        }
        if (error == null) {
            if (mNetHandler != null) {
                mNetHandler.handleSuccess(headers);
            }
            callback.onSuccess((T) data, headers);
        } else if ("true".equals(mParams.extras().get(ParamConstants.DISABLE_INTERCEPT))
                || !ResponseHandler.intercept(headers, error)) {
            // Reached only when interception is disabled for this request or
            // ResponseHandler.intercept returned false; an intercepted error gets neither
            // handleError nor an error callback.
            if (mNetHandler != null) {
                mNetHandler.handleError(error, headers);
            }
            if (error instanceof BusinessError) {
                callback.onBusiError((BusinessError) error, headers);
            } else {
                callback.onError(error, headers);
            }
        }
        // Runs after every outcome, intercepted errors included.
        callback.onFinish();
    }
}
