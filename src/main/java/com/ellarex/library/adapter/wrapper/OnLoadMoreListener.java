/*
 * Callback interface with a single no-argument onLoadMore method.
 */
package com.ellarex.library.adapter.wrapper;

public interface OnLoadMoreListener {
    void onLoadMore();
}
