/*
 * Turns a BaseRequest into an OkHttp Call and starts it through HttpClientHolder. createCall
 * builds the Request, keeping it for onBefore, and derives a client with this call's timeouts from
 * the shared one; execute runs createCall, notifies the callback, then hands itself and the
 * callback to HttpClientHolder.execute.
 */
package com.ellarex.upload;

import com.ellarex.http.HttpClientHolder;
import com.ellarex.http.callback.RequestCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class UploadCall
{
    private Call call;
    private BaseRequest request;
    private Request request2;

    private OkHttpClient client;
    /**
     * Milliseconds; all three start at 60 s, so createCall takes the per-call client branch.
     */
    private long connectTimeout = 60000;
    private long writeTimeout = 60000;
    private long readTimeout = 60000;

    public UploadCall(BaseRequest request)
    {
        this.request = request;
    }

    private Request buildRequest(RequestCallback callback)
    {
        return request.build(callback);
    }


    public Call getCall()
    {
        return call;
    }

    public Call createCall(RequestCallback callback)
    {
        request2 = buildRequest(callback);

        // The shared client is used unchanged only when all three timeouts are zero or less;
        // otherwise any non-positive one becomes 10 s, e.g. 0, 60000, 60000 becomes 10000, 60000,
        // 60000.
        if (connectTimeout > 0 || writeTimeout > 0 || readTimeout > 0)
        {
            connectTimeout = connectTimeout > 0 ? connectTimeout : 10 * 1000;
            writeTimeout = writeTimeout > 0 ? writeTimeout : 10 * 1000;
            readTimeout = readTimeout > 0 ? readTimeout : 10 * 1000;

            client = HttpClientHolder.getInstance().getOkHttpClient().newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();

            call = client.newCall(request2);
        } else
        {
            call = HttpClientHolder.getInstance().getOkHttpClient().newCall(request2);
        }
        return call;
    }


    public BaseRequest getRequest()
    {
        return request;
    }

    public void execute(RequestCallback callback)
    {
        createCall(callback);

        if (callback != null)
        {
            callback.onBefore(request2, getRequest().getId());
        }

        HttpClientHolder.getInstance().execute(this, callback);
    }

}
