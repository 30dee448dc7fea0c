/*
 * Declares PhotoView2, a view interface that adds nothing to ContextCallback.
 */
package com.ellarex.facetoface.ui.detail.contract;

import com.ellarex.facetoface.base2.ContextCallback;

public interface PhotoContract {

    interface PhotoView2 extends ContextCallback {
    }
}
