/*
 * Keeps one shared OkHttpClient for the process and runs UploadCalls on it. execute enqueues the
 * call, and OkHttp answers on its own worker thread, where the response is checked and parsed
 * through the RequestCallback. The outcome is then posted through the main-thread executor, so
 * onError or onResponse, followed by onAfter, run on the main thread. onBefore and onProgress are
 * not called on this path.
 */
package com.ellarex.http;

import android.os.Handler;
import android.os.Looper;

import com.ellarex.http.callback.RequestCallback;
import com.ellarex.upload.UploadCall;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient and runs calls, handing their results to the main thread.
 */
public class HttpClientHolder
{
    /**
     * volatile, so a thread that sees the field as non-null also sees a fully built holder; the
     * double check in getInstance relies on this.
     */
    private static volatile HttpClientHolder instance;

    private final OkHttpClient okHttpClient;
    private final Executor executor;

    private HttpClientHolder()
    {
        okHttpClient = new OkHttpClient();
        // Bound to the main looper, so every Runnable given to the executor runs on the UI thread,
        // whichever thread hands it over.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public static HttpClientHolder getInstance()
    {
        if (instance == null)
        {
            synchronized (HttpClientHolder.class)
            {
                if (instance == null)
                {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient()
    {
        return okHttpClient;
    }

    public Executor getExecutor()
    {
        return executor;
    }

    public void execute(UploadCall uploadCall, final RequestCallback callback)
    {
        // Read before enqueueing, so every hook of this call gets the same id.
        final int id = uploadCall.getRequest().getId();
        uploadCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try
                {
                    // A call that was canceled while its response arrived is reported as a failure
                    // and is never parsed.
                    if (call.isCanceled())
                    {
                        sendFailResult(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    // A non-2xx response fails with its status in the message; for example, a 404
                    // gives "... response's code is : 404".
                    if (!response.isSuccessful())
                    {
                        sendFailResult(call, new IOException("request failed, response's code is : " + response.code()), callback, id);
                        return;
                    }
                    // Parsing runs here on OkHttp's worker thread. With no callback nothing is
                    // parsed, and both send methods return at once, so the result is dropped.
                    Object result = callback == null ? null : callback.parseNetworkResponse(response, id);
                    sendSuccessResult(result, callback, id);
                } catch (Exception e)
                {
                    // An exception thrown by parseNetworkResponse also ends in onError.
                    sendFailResult(call, e, callback, id);
                } finally
                {
                    // The body is closed in every branch, after parsing has read it, so the
                    // connection is released.
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private void sendFailResult(final Call call, final Exception e, final RequestCallback callback, final int id)
    {
        if (callback == null) return;
        // onError and onAfter run in one posted task, so onAfter always comes right after onError.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResult(final Object result, final RequestCallback callback, final int id)
    {
        if (callback == null) return;
        // The result is handed over as Object and reaches onResponse unchecked; it has the type
        // the same callback's parseNetworkResponse returned.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, id);
                callback.onAfter(id);
            }
        });
    }
}
