/*
 * Saves registration profile fields, uploads a profile photo and caches the app's startup JSON,
 * each through an ApolloApi call with a ResultListener. saveProfile builds UploadInfoParams from
 * the view. On the parsed reply it opens CompleteSelfhoodInfoActivity or MainActivity depending on
 * UserPreference.isMale, sets the register flag and posts UserInfoChangedEvent. uploadPhoto stores
 * the returned image URLs in UserPreference and passes the middle-size URL to the view. The view's
 * context must be an Activity, since both navigation branches cast it in order to finish the
 * current screen.
 */
package com.ellarex.facetoface.ui.register.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.UpLoadMyInfo;
import com.ellarex.facetoface.data.model.UpLoadMyPhoto;
import com.ellarex.facetoface.data.model.UploadInfoParams;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.UserInfoChangedEvent;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.register.CompleteSelfhoodInfoActivity;
import com.ellarex.facetoface.ui.register.contract.LoginContract;
import com.ellarex.library.util.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ProfilePresenter {
    private LoginContract.LoginView view;
    private Context context;

    public ProfilePresenter(LoginContract.LoginView view) {
        this.view = view;
        context = view.getContext();
    }

    public void saveProfile() {
        // When isMale() is false, the text from view.getPassword() is required. In the other case
        // it may be empty, and the stored nickname is used in its place.
        if (!UserPreference.isMale() && TextUtils.isEmpty(view.getPassword())) {
            ToastUtils.showToast(context, context.getString(R.string.register_name_hint));
        } else {
            view.hideLoading();
            UploadInfoParams params = new UploadInfoParams();
            // view.getPassword() supplies the nickname and view.getNickName() supplies the age. An
            // empty age field leaves age unset in the params.
            if (!TextUtils.isEmpty(view.getPassword())) {
                params.setNickName(view.getPassword());
            } else {
                params.setNickName(UserPreference.getNickname());
            }
            if (!TextUtils.isEmpty(view.getNickName())) {
                params.setAge(view.getNickName());
            }
            ApolloApi.uploadMyInfo(params, new ResultListener<UpLoadMyInfo>() {
                @Override
                public void onStringResult(String data, boolean isNetError) {

                    // On every unparsed reply the input is cleared first. A network error then
                    // calls view.showLoading(), and any other string is passed to onReceive.
                    view.clearInput();
                    if (isNetError) {
                        view.showLoading();
                    } else {
                        view.onReceive(data);
                    }
                }

                @Override
                public void onResult(UpLoadMyInfo data, boolean isNetError) {
                    // Navigation, the register flag and the event all come before the null check.
                    // A null reply therefore still moves the user on; only saving the UserBase
                    // depends on data being present.
                    if (!UserPreference.isMale()) {
                        Intent intent = new Intent(context, CompleteSelfhoodInfoActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    } else {
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                    UserPreference.setRegisterSign(true);
                    EventBus.getDefault().post(new UserInfoChangedEvent());
                    if (data != null) {
                        //保存用户信息
                        UserBase userBase = data.getUserBase();
                        if (userBase != null) {
                            UserPreference.saveUserInfo(userBase);
                        }
                    }
                }
            });
        }
    }

    public void uploadPhoto(File file, boolean isOriginal) {
        ApolloApi.uploadPhoto(file, isOriginal, new ResultListener<UpLoadMyPhoto>() {
            @Override
            public void onStringResult(String data, boolean isNetError) {
                // view.showError(null) and view.submit() run on every string reply, before the
                // branch on the network flag.
                view.showError(null);
                view.submit();
                if (isNetError) {
                    view.showLoading();
                } else {
                    view.onReceive(data);
                }
            }

            @Override
            public void onResult(UpLoadMyPhoto data, boolean isNetError) {
                if (data != null) {
                    UserPhoto userPhoto = data.getUserPhoto();
                    if (userPhoto != null) {
                        //保存图片
                        String fileUrlMiddle = userPhoto.getFileUrlMiddle();
                        String fileUrl = userPhoto.getFileUrl();
                        String fileUrlMinimum = userPhoto.getFileUrlMinimum();
                        // All three URLs are saved only when the middle-size URL is non-empty. In
                        // that case the original and smallest URLs are stored even if they
                        // themselves are empty.
                        if (!TextUtils.isEmpty(fileUrlMiddle)) {
                            UserPreference.setOriginalImage(fileUrl);
                            UserPreference.setMiddleImage(fileUrlMiddle);
                            UserPreference.setSmallImage(fileUrlMinimum);
                            view.showError(fileUrlMiddle);
                        }
                    }
                }
            }
        });
    }


    public void loadDataJson() {
        ApolloApi.initApp(new ResultListener<String>() {
            @Override
            public void onStringResult(String data, boolean isNetError) {

            }

            @Override
            public void onResult(String data, boolean isNetError) {
                handleDataJson(data, isNetError);
            }

            private void handleDataJson(String data, boolean isNetError) {
                // A null reply leaves any JSON cached earlier in DataPreference as it was.
                if (data != null) {
                    DataPreference.saveDataJson(data);
                }
            }
        });
    }
}
