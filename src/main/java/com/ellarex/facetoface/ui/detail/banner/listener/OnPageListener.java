/*
 * Declares a single callback, onPageChanged, that receives an int page index.
 */
package com.ellarex.facetoface.ui.detail.banner.listener;

public interface OnPageListener {

    void onPageChanged(int index);
}
