/*
 * Declares a view that adds no callbacks to ContextCallback.
 */
package com.ellarex.facetoface.ui.personalcenter.contract;

import com.ellarex.facetoface.base2.ContextCallback;

public interface EmptyContract {
    interface EmptyContractView extends ContextCallback {
    }
}
