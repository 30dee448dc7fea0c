/*
 * Declares the callbacks a user-detail view offers to whatever drives it. These include setters
 * for each profile field as display strings, and for photo lists, follow, online, sex and status
 * values. There are also calls for toasts, network errors, the empty state, scrolling to the top,
 * reloading and the edit view. A FragmentManager getter supplies the manager for dialogs.
 */
package com.ellarex.facetoface.ui.detail.contract;

import android.support.v4.app.FragmentManager;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.model.VideoOrImage;

import java.util.List;

public interface UserDetailContract {

    interface UserDetailView extends ContextCallback {
        FragmentManager getDialogFragmentManager();
        void showNetworkError();

        void showPhotos(List<VideoOrImage> photos);
        void showBio(String shortDesc);

        void showCity(String city);
        void showAge(String age);
        void showHeight(String height);
        void showWeight(String weight);
        void showJob(String job);
        void showIncome(String income);
        void showMarriage(String marriage);
        void showEducation(String education);

        void showVideoList();
        void showUserDetail(UserDetail userDetail);
        void showToast(String message);
        void setFollowed(boolean followed);
        void showSex(int sex);
        void setOnline(boolean online);
        void showNickname(String nickname);

        void showStatus(int status);
        void showHobby(String hobby);
        String setDefaultStatusBar();

        void scrollToTop();
        void reloadData();

        void showEditView();
        void showEmpty();
        /**
         * The three strings carry no names, so their meaning is set by the implementing view.
         */
        void showBasicInfo(String s, String s1, String s2);
        void initPopupWindow();
    }
}
