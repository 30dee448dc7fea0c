/*
 * Fills the profile views of a VideoContract.VideoView2 from ApolloApi.loadMyInfo and saves edits
 * back with uploadMyInfo. loadUserInfo and loadBanner build a VideoOrImage list in the same order:
 * the first video show, then the avatar, then every photo. loadUserInfo also fills the text
 * fields, caches the bean count and shows tags, while loadBanner routes the video URL through the
 * app's proxy. saveUserInfo copies each non-empty view input into UploadInfoParams; on success it
 * posts UserInfoChangedEvent and caches the returned user base.
 */
package com.ellarex.facetoface.ui.detail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.common.SignCodec;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.HostInfo;
import com.ellarex.facetoface.data.model.MyInfo;
import com.ellarex.facetoface.data.model.TUserVideoShow;
import com.ellarex.facetoface.data.model.UpLoadMyInfo;
import com.ellarex.facetoface.data.model.UploadInfoParams;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserBean;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.model.UserMend;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.facetoface.data.model.UserTag;
import com.ellarex.facetoface.data.model.VideoOrImage;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.UserInfoChangedEvent;
import com.ellarex.facetoface.ui.detail.contract.VideoContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoPresenter {

    private VideoContract.VideoView2 view;
    private Context context;

    public UserInfoPresenter(VideoContract.VideoView2 view) {
        this.view = view;
        this.context = view.getContext();
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // The followed state is set from the stored isMale flag before the request starts.
        view.setFollowed(UserPreference.isMale());
        ApolloApi.loadMyInfo(new ResultListener<MyInfo>() {
            @Override
            public void onResult(MyInfo myInfo, boolean isNetError) {
                if (myInfo != null) {
                    final UserDetail detail = myInfo.getUserDetail();
                    if (detail != null) {
                        // At most one video entry (the first show, flagged true with its raw URL)
                        // comes first, then the avatar, then the photos in server order; one show,
                        // an avatar and three photos give five entries.
                        List<VideoOrImage> list = new ArrayList<>();
                        List<TUserVideoShow> videoShows = detail.getUserVideoShows();
                        if (videoShows != null && videoShows.size() != 0) {
                            TUserVideoShow videoShow = videoShows.get(0);
                            list.add(new VideoOrImage(videoShow.getThumbnailUrl(), true, videoShow.getVideoUrl()));
                        }
                        UserBase userBase = detail.getUserBase();
                        HostInfo hostInfo = detail.getHostInfo();
                        float rate = 0;
                        if (hostInfo != null) {
                            // Rounds connect/receive to a whole percentage: 3 connected of 4
                            // received gives 0.75 * 100 = 75, then 75 * 100 / 100f = 75.0; without
                            // host info the rate stays 0.
                            rate = Math.round((float) hostInfo.getConnectVideo() / hostInfo.getReceiveVideo() * 100) * 100 / (float) 100;
                        }
                        if (userBase != null) {
                            list.add(new VideoOrImage(userBase.getIconUrlMiddle(), false, null));
                            view.showAge(String.valueOf(userBase.getAccount()));
                            view.showHeight(String.valueOf(userBase.getAge()));
                            view.showCity(userBase.getNickName());
                            view.showSignature(userBase.getOwnWords());
                            // The sign is decoded with SignCodec for display; saveUserInfo encodes
                            // it again before sending.
                            view.showMarriage(SignCodec.decode(String.valueOf(userBase.getSign())));
                            String status = userBase.getStatus();
                            // Status "3" picks the first label and any other non-empty status the
                            // second; both append the rate, and an empty status shows nothing.
                            if (!TextUtils.isEmpty(status)) {
                                if (status.equals("3")) {
                                    view.showEducation("勿扰" + " 接通率:" + rate + "%");
                                } else if (status.equals("1")) {
                                    view.showEducation("在线" + " 接通率:" + rate + "%");
                                } else {
                                    view.showEducation("在线" + " 接通率:" + rate + "%");
                                }
                            }
                        }
                        List<UserPhoto> photos = detail.getUserPhotos();
                        if (photos != null && photos.size() > 0) {
                            for (UserPhoto photo : photos) {
                                list.add(new VideoOrImage(photo.getFileUrlMiddle(), false, null));
                            }
                        }
                        view.showImageList(list);
                        UserBean userBean = detail.getUserBean();
                        if (userBean != null) {
                            // The bean count is cached through PayPreference.
                            PayPreference.saveDionmadsNum(userBean.getCounts());
                        }
                        UserMend mend = detail.getUserMend();
                        if (mend != null) {
                            // An empty height falls back to the literal "173"; an empty weight
                            // leaves that field untouched.
                            if (!TextUtils.isEmpty(mend.getHeight())) {
                                view.showWeight(mend.getHeight());
                            } else {
                                view.showWeight("173");
                            }
                            if (!TextUtils.isEmpty(mend.getWeight())) {
                                view.showIncome(mend.getWeight());
                            }
                            if (!TextUtils.isEmpty(mend.getRelationshipId())) {
                                // The relationship id is turned into text with table 1, the same
                                // table saveUserInfo uses to map it back.
                                view.showJob(DataPreference.getValueByKey(mend.getRelationshipId(), 1));
                            } else {
                                view.showJob("未填写");
                            }
                        }
                    }
                    if (detail != null) {
                        List<UserTag> tags = detail.getUserTags();
                        if (tags != null) {
                            // Exactly three tags fill the three slots; a null list or any other
                            // count falls back to setDefaultStatusBar. Nothing here runs when
                            // detail is null.
                            if (tags.size() == 3) {
                                UserTag firstTag = tags.get(0);
                                UserTag secondTag = tags.get(1);
                                UserTag thirdTag = tags.get(2);
                                view.showUserInfo(firstTag.getTagName(), secondTag.getTagName(), thirdTag.getTagName());
                            } else {
                                view.setDefaultStatusBar();
                            }
                        } else {
                            view.setDefaultStatusBar();
                        }
                    }
                }
            }

            // Load failures are ignored and the views keep their current state.
            @Override
            public void onStringResult(String str, boolean isNetError) {
            }
        });
    }

    public void loadIntroduction() {
        view.showTitle(UserPreference.getIntroducation());
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo() {
        // initPopupWindow runs before any input is read.
        view.initPopupWindow();
        UploadInfoParams params = new UploadInfoParams();
        // Only non-empty inputs are set, so an empty field is left out of the request.
        if (!TextUtils.isEmpty(view.getUserId())) {
            params.setNickName(view.getUserId());
        }
        if (!TextUtils.isEmpty(view.getSource())) {
            params.setOwnWords(view.getSource());
        }
        if (!TextUtils.isEmpty(view.getVideoUrl2())) {
            // Unit suffixes are stripped: "173cm" becomes "173", and further down "60kg" becomes
            // "60".
            params.setHeight(view.getVideoUrl2().replace("cm", ""));
        }
        if (!TextUtils.isEmpty(view.getNickname())) {
            // Maps the chosen text back to its key with table 1, the reverse of loadUserInfo.
            params.setRelationshipId(DataPreference.getPersonMapKey(view.getNickname(), 1));
        }
        if (!TextUtils.isEmpty(view.getAvatarUrl())) {
            params.setWeight(view.getAvatarUrl().replace("kg", ""));
        }
        if (!TextUtils.isEmpty(view.getPhotoId())) {
            params.setSign(SignCodec.encode(view.getPhotoId()));
        }
        if (!TextUtils.isEmpty(view.getTargetUid())) {
            // A two-character value keeps its first character and a longer one its first two: "ab"
            // gives "a", "abc" gives "ab".
            params.setAge(view.getTargetUid().length() == 2 ? view.getTargetUid().substring(0, 1) : view.getTargetUid().substring(0, 2));
        }
        ApolloApi.uploadMyInfo(params, new ResultListener<UpLoadMyInfo>() {
            @Override
            public void onResult(UpLoadMyInfo upLoadMyInfo, boolean isNetError) {
                // The change event is posted before the response is checked, so listeners run even
                // for a null body; stopVideo comes last.
                EventBus.getDefault().post(new UserInfoChangedEvent());
                if (upLoadMyInfo != null) {
                    UserBase userBase = upLoadMyInfo.getUserBase();
                    if (userBase != null) {
                        UserPreference.saveUserInfo(userBase);
                    }
                }
                view.stopVideo();
            }

            @Override
            public void onStringResult(String str, boolean isNetError) {
                // playVideo runs before the isNetError check, which then chooses between
                // showNetworkError and showError(str).
                view.playVideo();
                if (isNetError) {
                    view.showNetworkError();
                } else {
                    view.onReceive(str);
                }
            }
        });
    }

    /**
     * 加载用户信息
     */
    public void loadBanner() {
        ApolloApi.loadMyInfo(new ResultListener<MyInfo>() {
            @Override
            public void onResult(MyInfo myInfo, boolean isNetError) {
                if (myInfo != null) {
                    UserDetail detail = myInfo.getUserDetail();
                    if (detail != null) {
                        List<VideoOrImage> list = new ArrayList<>();
                        List<TUserVideoShow> videoShows = detail.getUserVideoShows();
                        if (videoShows != null && videoShows.size() != 0) {
                            TUserVideoShow videoShow = videoShows.get(0);
                            // Unlike loadUserInfo, the video URL is routed through the
                            // application's proxy before being added.
                            String proxyUrl = BaseApplication.getProxy(context).buildProxyUrl(videoShow.getVideoUrl());
                            list.add(new VideoOrImage(videoShow.getThumbnailUrl(), true, proxyUrl));
                        }
                        UserBase userBase = detail.getUserBase();
                        if (userBase != null) {
                            list.add(new VideoOrImage(userBase.getIconUrlMiddle(), false, null));
                        }
                        List<UserPhoto> photos = detail.getUserPhotos();
                        if (photos != null && photos.size() > 0) {
                            for (UserPhoto photo : photos) {
                                list.add(new VideoOrImage(photo.getFileUrlMiddle(), false, null));
                            }
                        }
                        // The list goes to showVideoList rather than showImageList.
                        view.showVideoList(list);
                    }
                }
            }

            // Failures are ignored.
            @Override
            public void onStringResult(String str, boolean isNetError) {
            }
        });
    }
}
