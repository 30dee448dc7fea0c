package com.ellarex.http.callback;

import okhttp3.Response;

/**
 * Hands the response body back as text.
 */
public abstract class TextCallback extends RequestCallback<String>
{
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception
    {
        // string() reads the whole body, which OkHttp lets be read only once.
        return response.body().string();
    }
}
