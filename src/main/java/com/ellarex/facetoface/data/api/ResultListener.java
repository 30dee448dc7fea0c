package com.ellarex.facetoface.data.api;

public interface ResultListener<T> {

    /**
     * Called with the parsed bean; isNetError tells a network failure apart from a reply that
     * arrived.
     */
    void onResult(T bean, boolean isNetError);

    /**
     * Variant for callers that take the raw response text instead of a parsed bean.
     */
    void onStringResult(String string, boolean isNetError);

}
