/*
 * Holds the EmptyContract view and the Context it supplies, read once in the constructor; it
 * defines no other behaviour.
 */
package com.ellarex.facetoface.ui.personalcenter.presenter;

import android.content.Context;

import com.ellarex.facetoface.ui.personalcenter.contract.EmptyContract;

public class SettingsPresenter {
    private EmptyContract.EmptyContractView view;
    private Context context;

    public SettingsPresenter(EmptyContract.EmptyContractView view) {
        this.view = view;
        context = view.getContext();
    }
}
