/*
 * Declares the callbacks for a video-and-image view on top of ContextCallback. The driver calls
 * play and stop. It reads the nickname, avatar, user, photo, target, source and video URL through
 * getters. It pushes image and video lists, the title, user info, follow state, profile fields, a
 * signature and network errors through setters.
 */
package com.ellarex.facetoface.ui.detail.contract;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.data.model.VideoOrImage;

import java.util.List;

public interface VideoContract {

    interface VideoView2 extends ContextCallback {
        void playVideo();
        void stopVideo();

        String getNickname();
        String getAvatarUrl();
        String getUserId();
        String getPhotoId();
        String getTargetUid();
        String getSource();

        /**
         * The driver reads the video address through this getter rather than receiving it.
         */
        String getVideoUrl2();

        void showImageList(List<VideoOrImage> images);
        void showVideoList(List<VideoOrImage> videos);
        void showTitle(String nickname);
        void showUserInfo(String mUserId, String mPhotoId, String nickName);
        void setDefaultStatusBar();
        void setFollowed(boolean followed);
        void showNetworkError();

        void showCity(String city);

        void showAge(String age);

        void showHeight(String height);

        void showWeight(String weight);

        void showJob(String job);

        void showIncome(String income);

        void showMarriage(String marriage);

        void showEducation(String education);

        void showSignature(String signature);
        void initPopupWindow();
    }
}
