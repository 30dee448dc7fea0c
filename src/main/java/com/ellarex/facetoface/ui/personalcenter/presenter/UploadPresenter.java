/*
 * Uploads a video show in two stages: saveAndUploadVideoShow stores every field and calls
 * uploadVideoFiles, which sends the video and cover files with submitApply, and on success that
 * callback calls uploadVideoShowInfo with the stored fields. Each stage opens with initPopupWindow
 * and calls onPause2 when it finishes, whether it succeeds or fails, with toasts reporting the
 * outcome. The second stage reads the fields held on the presenter, so another call to
 * saveAndUploadVideoShow before the first request returns changes what that request's second stage
 * sends.
 */
package com.ellarex.facetoface.ui.personalcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.ui.personalcenter.contract.SettingsContract;
import com.ellarex.library.util.ToastUtils;

import java.io.File;

public class UploadPresenter {
    private SettingsContract.SettingsContractView view;
    private Context context;
    private String userId;
    private String videoPath;
    private String coverPath;
    private String title;
    private String description;
    private String price;
    private String audioPrice;
    private String tags;
    private String visibility;

    public UploadPresenter(SettingsContract.SettingsContractView view) {
        this.view = view;
        context = view.getContext();
    }

    public void saveAndUploadVideoShow(String userId, String videoPath, String coverPath, String title, String description,
                                       String price, String audioPrice, String tags, String visibility) {
        // The values are kept on the presenter because the asynchronous first stage needs them
        // later, in its callback.
        this.userId = userId;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.title = title;
        this.description = description;
        this.price = price;
        this.audioPrice = audioPrice;
        this.tags = tags;
        this.visibility = visibility;

        //上传视频秀文件
        uploadVideoFiles(this.userId, this.videoPath, this.coverPath);

    }

    public void uploadVideoFiles(String userId, String videoPath, String coverPath) {
        // If either path is empty, nothing happens, not even a message; if both are present but
        // userId is empty, the view receives the upload-video-first text.
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(coverPath)) {
            File video = new File(videoPath);
            File cover = new File(coverPath);

            if (!TextUtils.isEmpty(userId) && video != null && cover != null) {
                view.initPopupWindow();
                //上传视频文件
                ApolloApi.submitApply(userId, video, cover, new ResultListener<String>() {
                    @Override
                    public void onResult(String s, boolean isNet) {
                            // Success of the file stage closes its popup and chains the text
                            // stage; visibility, description and the other arguments are the
                            // presenter's fields, not this method's parameters.
                            view.onPause2();
                        //上传文字信息
                        uploadVideoShowInfo(visibility,description,price,title,tags,audioPrice);
                    }

                    @Override
                    public void onStringResult(String result, boolean isNet) {
                        ToastUtils.showToast(context,context.getString(R.string.upload_fail));
                        view.onPause2();
                    }
                });
                return;
            }
            view.onReceive(context.getString(R.string.upload_video_first));
        }
    }

    /**
     * 视频秀上传文字信息
     */
    public void uploadVideoShowInfo(String visibility, String description, String price, String title, String tags, String audioPrice){
        File videoFile = new File(description);
        File coverFile = new File(price);
        File voice = new File(tags);

        String visibility2 = AppUtils.escapeUnicode(visibility);

        // With an empty title no request is made; instead the view restores the default status
        // bar, closes the popup and shows the video-show-first text.
        if (!TextUtils.isEmpty(title) && videoFile != null && coverFile != null) {
            view.initPopupWindow();
            ApolloApi.uploadAllShow(visibility2,videoFile, coverFile, title,voice, audioPrice, new ResultListener<BaseModel>() {
                @Override
                public void onResult(BaseModel baseModel, boolean isNet) {
                    // On success the popup closes, a toast reports it and onResume2 follows; on
                    // failure the status bar is reset instead of calling onResume2.
                    view.onPause2();
                    ToastUtils.showToast(context,context.getString(R.string.upload_success));
                    view.onResume2();
                }

                @Override
                public void onStringResult(String result, boolean isNet) {
                    ToastUtils.showToast(context,context.getString(R.string.upload_fail));
                    view.onPause2();
                    view.setDefaultStatusBar();
                }
            });
            return;
        }
        view.setDefaultStatusBar();
        view.onPause2();
        view.onReceive(context.getString(R.string.video_show_first));
    }
}
