/*
 * Sends a user report through ApolloApi.reportUser and, once a result arrives, calls
 * ActivityNavigator's startActivityAndFinish with the view's context and ReportSuccessActivity.
 */
package com.ellarex.facetoface.ui.detail.presenter;

import android.content.Context;

import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.ui.detail.ReportSuccessActivity;
import com.ellarex.facetoface.ui.detail.contract.PhotoContract;
import com.ellarex.library.util.ActivityNavigator;

public class ReportPresenter {

    private PhotoContract.PhotoView2 view;
    private Context context;

    public ReportPresenter(PhotoContract.PhotoView2 view) {
        this.view = view;
        this.context = view.getContext();
    }

    /**
     * 举报
     */
    public void report(String id, String value) {
        ApolloApi.reportUser(id, value, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel baseModel, boolean isNetError) {
                ActivityNavigator.getInstance().startActivityAndFinish(context, ReportSuccessActivity.class);
            }

            // Failures are ignored, so nothing changes on screen and no message is shown.
            @Override
            public void onStringResult(String str, boolean isNetError) {
            }
        });
    }
}
