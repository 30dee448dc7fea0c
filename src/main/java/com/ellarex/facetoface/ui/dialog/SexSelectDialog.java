/*
 * Declares a base dialog subclass whose layout id is 0 and whose view setup does nothing.
 */
package com.ellarex.facetoface.ui.dialog;

import android.view.View;

import com.ellarex.library.dialog.BaseDialogFragment;

public class SexSelectDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(View view) {

    }

}
