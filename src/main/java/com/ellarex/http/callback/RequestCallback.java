package com.ellarex.http.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of a request: the body is parsed off the main thread, the other hooks run on the main thread.
 */
public abstract class RequestCallback<T>
{
    public void onBefore(Request request, int id)
    {
    }

    public void onAfter(int id)
    {
    }

    public void onProgress(float progress, long total, int id)
    {
    }

    /**
     * Runs off the main thread, so it must not touch views.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
