package com.ellarex.http.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the JSON response body with Gson into the model named by the subclass's type argument.
 */
public abstract class ModelCallback<T> extends RequestCallback<T>
{
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception
    {
        // Only the direct superclass is read, so a class must extend ModelCallback with a concrete
        // model type, as in new ModelCallback<User>() {}; a deeper subclass fails this cast or
        // index.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Gson returns null for an empty body, hence the check below.
        T model = new Gson().fromJson(response.body().string(), type);
        if (model == null)
        {
            throw new IllegalStateException("empty response body");
        }
        return model;
    }
}
