/*
 * Serves the account screen: showFacebookAccount copies the stored account from DataPreference
 * into the view, and openVideoShow opens VideoShowActivity with the cover image and both file
 * paths and finishes the current screen.
 */
package com.ellarex.facetoface.ui.personalcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.params.VideoShowParams;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.ui.personalcenter.VideoShowActivity;
import com.ellarex.facetoface.ui.personalcenter.contract.AccountContract;
import com.ellarex.library.util.ActivityNavigator;

import java.io.File;

public class VideoShowPresenter {
    private Context context;
    private AccountContract.AccountContractView view;

    public VideoShowPresenter(AccountContract.AccountContractView view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void showFacebookAccount(){
        view.showAccount(DataPreference.getfacebookaccount());
    }

    /**
     * 跳转视频播放页
     */
    public void openVideoShow(String cameraImg, File videoPath,File oggPath) {
        // All three inputs must be present and the ogg file must exist on disk, while videoPath
        // only has to be non-null; otherwise a toast asks for the video and the user stays on this
        // page.
        if (!TextUtils.isEmpty(cameraImg) && videoPath != null && oggPath != null && oggPath.exists()){
            VideoShowParams params = new VideoShowParams(cameraImg, videoPath.getAbsolutePath(),oggPath.getAbsolutePath());
            ActivityNavigator.getInstance().startActivityWithParcelableAndFinish(context, VideoShowActivity.class, params);
            return;
        }
        view.showToast(context.getString(R.string.upload_video_first));
    }

}
