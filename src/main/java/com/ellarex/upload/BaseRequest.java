/*
 * Base for building an OkHttp Request from a url, tag, header map, param map and caller id. The
 * constructor fills a shared Request.Builder with url, tag and headers; build then runs
 * createBody, wrapBody and buildRequest in that order, so subclasses choose the body and method
 * and may wrap the body. newUploadCall hands this request to UploadCall.
 */
package com.ellarex.upload;

import com.ellarex.http.Logger;
import com.ellarex.http.callback.RequestCallback;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest
{
    protected String url;
    protected Object tag;

    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected int id;
    protected Request.Builder requestBuilder;

    protected BaseRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id)
    {
        requestBuilder = new Request.Builder();

        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;

        if (url == null)
        {
            Logger.error("url can not be null.");
        }

        // Runs from the base constructor, before a subclass constructor body assigns its own
        // fields, so an override of addHeaders must not depend on them.
        init();
    }

    private void init()
    {
        requestBuilder.url(url).tag(tag);
        addHeaders();
    }

    public Request build(RequestCallback callback)
    {
        return buildRequest(wrapBody(createBody(), callback));
    }

    abstract protected Request buildRequest(RequestBody body);

    abstract protected RequestBody createBody();

    protected RequestBody wrapBody(RequestBody requestBody, RequestCallback callback)
    {
        return requestBody;
    }


    public UploadCall newUploadCall()
    {
        return new UploadCall(this);
    }

    protected void addHeaders()
    {
        Headers.Builder headerBuilder = new Headers.Builder();
        // With no headers the builder's header set is left untouched.
        if (headers == null || headers.isEmpty()) return;
        for (String key : headers.keySet())
        {
            headerBuilder.add(key, headers.get(key));
        }
        requestBuilder.headers(headerBuilder.build());
    }

    public int getId() {
        return id;
    }
}
