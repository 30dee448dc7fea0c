package com.ellarex.facetoface.base2;

import android.content.Context;

/**
 * Base of the MVP view contracts: the presenter gets its Context from the view and hands
 * plain-text results (tips, errors) back to it.
 */
public interface ContextCallback {

    /**
     * The Context the presenter works with. A Fragment's own getContext() satisfies it.
     */
    Context getContext();

    /**
     * Receives a message for the user from the presenter.
     */
    void onReceive(String msg);
}
