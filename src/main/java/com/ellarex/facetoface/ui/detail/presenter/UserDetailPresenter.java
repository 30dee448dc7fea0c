/*
 * Shows another user's profile screen and decides what each contact action on it does.
 * loadUserDetail fetches the profile through ApolloApi, pushes each field into the view and keeps
 * the user's base record in the user field. loadCheckStatus separately fetches the viewer's own
 * audit and show status into two int fields. The chat, greeting and call methods read these fields
 * along with UserPreference flags. They then open a chat, start a paid invite, open recharge, or
 * show a toast or a verification dialog.
 */
package com.ellarex.facetoface.ui.detail.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ellarex.facetoface.common.PurchaseHelper;
import com.ellarex.facetoface.common.SignCodec;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.CheckStatus;
import com.ellarex.facetoface.data.model.HostInfo;
import com.ellarex.facetoface.data.model.TUserVideoShow;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.model.UserDetailforOther;
import com.ellarex.facetoface.data.model.UserMend;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.facetoface.data.model.UserTag;
import com.ellarex.facetoface.data.model.VideoOrImage;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.SayHelloEvent;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.params.RechargeParams;
import com.ellarex.facetoface.params.VideoShowParams;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.detail.contract.UserDetailContract;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.ui.personalcenter.AuthenticationActivity;
import com.ellarex.facetoface.ui.personalcenter.VideoShowActivity;
import com.ellarex.library.dialog.AlertDialog;
import com.ellarex.library.dialog.DialogClickListener;
import com.ellarex.library.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The view is the only output channel. Every callback writes to it, and the view's context drives
 * toasts and navigation.
 */
public class UserDetailPresenter {

    private UserDetailContract.UserDetailView view;
    /**
     * Taken once from the view in the constructor and reused for toasts, screen navigation and
     * PurchaseHelper.
     */
    private Context context;
    /**
     * Set only inside the loadUserDetail callback, and only when the response has a UserBase.
     * Until then it is null, so goWriteMessagePage, openChatPage and the male or anchor path of
     * the invite methods do nothing.
     */
    private UserBase user;
    /**
     * Both status fields start at 0 and change only when loadCheckStatus gets a non-null result.
     * With the defaults, auditStatus 0 and showStatus 0 match none of the showStatus checks in the
     * non-male branches. Those taps show nothing until the status has loaded.
     */
    private int auditStatus = 0;
    private int showStatus = 0;


    /**
     * Reads the context at once, so the view must already be able to supply it when the presenter
     * is built.
     */
    public UserDetailPresenter(UserDetailContract.UserDetailView view) {
        this.view = view;
        context = view.getContext();
    }

    public void release() {

    }

    /**
     * Sets the online state from the viewer's own anchor flag before the request is sent. The
     * value returned by view.setDefaultStatusBar() becomes the request's first argument.
     */
    public void loadUserDetail() {
        view.setOnline(UserPreference.isAnchor());
        ApolloApi.loadUserDetail(view.setDefaultStatusBar(), new ResultListener<UserDetailforOther>() {

            @Override
            public void onResult(UserDetailforOther item, boolean isCache) {
                if (item != null) {
                    UserDetail userDetail = item.getUserDetail();
                    if (userDetail != null) {
                        // The media list is built in a fixed order: the first video's thumbnail
                        // (later videos are ignored), then the avatar, then each photo. Example:
                        // one video, a UserBase and two photos give four entries [video, avatar,
                        // photo, photo]. With no UserBase the avatar entry is missing.
                        List<VideoOrImage> VideoOrImages = new ArrayList<VideoOrImage>();
                        List<TUserVideoShow> videoList = userDetail.getUserVideoShows();
                        if (videoList != null && videoList.size() != 0) {
                            TUserVideoShow tUserVideoShow = videoList.get(0);
                            VideoOrImages.add(new VideoOrImage(tUserVideoShow.getThumbnailUrl(), true, tUserVideoShow.getVideoUrl()));
                        }
                        UserBase userMain = userDetail.getUserBase();
                        String vipDays = userDetail.getVipDays();
                        // vipDays arrives as text, and both positive values and -1 show the edit
                        // view. Example: "30" shows it, while "0" or an empty string does not.
                        if (!TextUtils.isEmpty(vipDays) && vipDays.length() > 0) {
                            int vip = Integer.parseInt(vipDays);
                            if (vip > 0 || vip == -1) {
                                view.showEditView();
                            }
                        }
                        if (userMain != null) {
                            // A male viewer, or a profile with no city, sees the distance with a
                            // "km" suffix instead of the city. For example, distance 5 gives
                            // "5km".
                            if (UserPreference.isMale() || TextUtils.isEmpty(userMain.getCity())) {
                                view.showHeight(userDetail.getDistance() + "km");
                            } else {
                                view.showHeight(userMain.getCity());
                            }
                            // Stored here so the contact methods can later read the guid, account,
                            // nickname and icon.
                            user = userMain;
                            VideoOrImages.add(new VideoOrImage(userMain.getIconUrlMiddle(), false, null));
                            view.showBio(userMain.getNickName());
                            view.showAge(userMain.getAge() + "岁");
                            // The sign code is shown by its name, as on the edit screen; a code
                            // that is not in the sign list shows as empty.
                            view.showMarriage(SignCodec.decode(String.valueOf(userMain.getSign())));
                            view.showHobby(userMain.getAccount());
                            view.showEducation(userMain.getIconUrlMininum());
                            view.showToast(userMain.getOwnWords());
                            // In both branches, gender 0 gives "男" and any other value gives "女".
                            // Type 1 also reloads data and leaves the follow state alone. For
                            // other types, a gender 0 profile is marked followed. A non-zero
                            // gender is marked not followed only when the type is 0, so other
                            // types leave it untouched.
                            if (userMain.getUserType() == 1) {
                                view.reloadData();
                                if (userMain.getGender() == 0) {
                                    view.showCity("男");
                                } else {
                                    view.showCity("女");
                                }
                            } else {
                                if (userMain.getGender() == 0) {
                                    view.showCity("男");
                                    view.setFollowed(true);
                                } else {
                                    view.showCity("女");
                                    if (userMain.getUserType() == 0){
                                        view.setFollowed(false);
                                    }
                                }
                            }

                        }

                        List<UserPhoto> imageList = userDetail.getUserPhotos();

                        // Photos are appended after the video and avatar entries, in the list's
                        // own order.
                        if (imageList != null && imageList.size() > 0) {
                            for (UserPhoto image : imageList) {
                                VideoOrImages.add(new VideoOrImage(image.getFileUrlMiddle(), false, null));
                            }
                        }

                        // Called even when the list is empty, so the view always receives the list
                        // for a non-null detail.
                        view.showPhotos(VideoOrImages);
                        // The same status is later set to 1 locally by sayHello without waiting
                        // for the server.
                        int status = userDetail.getIsSayHello();
                        view.showStatus(status);
                        UserMend userMend = userDetail.getUserMend();
                        if (userMend != null) {
                            // The isLogin text is parsed to a state. 2 gives "私聊", 3 gives "通话中",
                            // and 1 or any other number gives "空闲". An empty value leaves the
                            // label unset.
                            String nprob = userMend.getIsLogin();
                            if (!TextUtils.isEmpty(nprob) && nprob.length() > 0) {
                                int state = Integer.parseInt(nprob);
                                switch (state) {
                                    case 1:
                                        view.showNickname("空闲");
                                        break;
                                    case 2:
                                        view.showNickname("私聊");
                                        break;
                                    case 3:
                                        view.showNickname("通话中");
                                        break;
                                    default:
                                        view.showNickname("空闲");
                                        break;
                                }
                            }
                            // An empty height falls back to the fixed text "173cm", while an empty
                            // weight below falls back to "保密".
                            if (!TextUtils.isEmpty(userMend.getHeight())) {
                                view.showWeight(userMend.getHeight() + "cm");
                            } else {
                                view.showWeight("173cm");
                            }
                            // Relationship code "31" is treated like an empty one and shows "保密".
                            // Any other code is looked up through DataPreference.getValueByKey
                            // with 1 as the second argument.
                            if (!TextUtils.isEmpty(userMend.getRelationshipId()) && !userMend.getRelationshipId().equals("31")) {
                                view.showJob(DataPreference.getValueByKey(userMend.getRelationshipId(), 1));
                            } else {
                                view.showJob("保密");
                            }
                            if (!TextUtils.isEmpty(userMend.getWeight())) {
                                view.showIncome(userMend.getWeight() + "kg");
                            } else {
                                view.showIncome("保密");
                            }

                        }
                        HostInfo hostInfo = userDetail.getHostInfo();
                        if (hostInfo != null) {
                            // A missing HostInfo shows 0. Otherwise the price is cast to int
                            // before it reaches showSex.
                            int price = (int) hostInfo.getPrice();
                            view.showSex(price);
                        } else {
                            view.showSex(0);
                        }

                        view.showUserDetail(userDetail);

                        // Tags are shown only when the list has exactly three, followed by
                        // showEmpty. A null list or any other size, such as two tags, scrolls to
                        // the top and shows no tag names.
                        List<UserTag> tagList = userDetail.getUserTags();
                        if (tagList != null) {
                            if (tagList.size() == 3) {
                                UserTag userTag1 = tagList.get(0);
                                UserTag userTag2 = tagList.get(1);
                                UserTag userTag3 = tagList.get(2);
                                view.showBasicInfo(userTag1.getTagName(), userTag2.getTagName(), userTag3.getTagName());
                                view.showEmpty();
                            } else {
                                view.scrollToTop();
                            }
                        } else {
                            view.scrollToTop();
                        }
                    }
                }
                // Runs on every parsed result, including a null item or null detail, so the popup
                // is set up even when no profile was shown.
                view.initPopupWindow();
            }


            @Override
            public void onStringResult(String result, boolean isNetError) {
                if (view != null) {
                }
                // A network error is shown only when isNetError is true. A false result shows
                // nothing here.
                if (isNetError) {
                    view.showNetworkError();
                }
            }
        });
    }

    /**
     * Sends a followUser request for the given guid, and any parsed result refreshes through
     * showVideoList whatever its content. A string result that is not a network error is ignored.
     */
    public void blockUser(String guid) {
        ApolloApi.followUser(guid, new ResultListener<BaseModel>() {

            @Override
            public void onResult(BaseModel baseModel, boolean isCache) {
                view.showVideoList();
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {
                if (isNetError) {
                    view.showNetworkError();
                }
            }
        });
    }

    /**
     * Mirrors blockUser but calls unfollowUser. A string result that is not a network error is
     * handed to view.onReceive.
     */
    public void unblockUser(String guid) {
        ApolloApi.unfollowUser(guid, new ResultListener<BaseModel>() {

            @Override
            public void onResult(BaseModel baseModel, boolean isCache) {
                view.showVideoList();
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {
                if (isNetError) {
                    view.showNetworkError();
                } else {
                    view.onReceive(result);
                }
            }
        });
    }

    /**
     * Branches are checked in order. An anchor opens the chat directly, and a non-male viewer goes
     * through the audit gate. Reaching the third branch means a male non-anchor, who is sent to
     * recharge unless VIP; a VIP male opens the chat.
     */
    public void goWriteMessagePage(){
        if (user!=null){
        if(UserPreference.isAnchor()){
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, ChatActivity.class, new ChatParams(user.getGuid(),user.getAccount(),user.getNickName(),user.getIconUrlMininum(),0));
                }else if (!UserPreference.isMale() && !UserPreference.isAnchor()) {
                    Log.e("AAAAAAA", "goWriteMessagePage: 111111===" +auditStatus);
                    // With auditStatus 0, showStatus 1 shows the under-review toast, -1 offers a
                    // dialog leading to VideoShowActivity with empty params, and any other value
                    // shows nothing. A non-zero auditStatus always offers the dialog leading to
                    // AuthenticationActivity.
                    if (auditStatus == 0) {
                        if (showStatus==1){
                            Log.e("AAAAAAA", "goWriteMessagePage: 2222=="  +showStatus);
                            Toast.makeText(context,"认证审核中.....",Toast.LENGTH_SHORT).show();
                        }else if (showStatus == -1){
                            Log.e("AAAAAAA", "goWriteMessagePage: 333==" +showStatus);
                            AlertDialog.show(view.getDialogFragmentManager(), "", "聊天交友要通过真人认证哦", "去认证", "取消", new DialogClickListener() {
                                @Override
                                public void onNegativeClick(View v) {

                                }

                                @Override
                                public void onPositiveClick(View v) {
                                    ActivityNavigator.getInstance().startActivityWithParcelable(context, VideoShowActivity.class, new VideoShowParams("","",""));
                                }
                            });
                        }
                    } else {
                        AlertDialog.show(view.getDialogFragmentManager(), "", "视频聊天需要通过真人认证哦", "去认证", "取消", new DialogClickListener() {
                            @Override
                            public void onNegativeClick(View v) {

                            }

                            @Override
                            public void onPositiveClick(View v) {
                                ActivityNavigator.getInstance().startActivity(context, AuthenticationActivity.class);
                            }
                        });
                    }
                } else if(!UserPreference.isVip() && !UserPreference.isAnchor()){
                    // The recharge screen is opened with fixed RechargeParams ("1", 0, 8), taking
                    // nothing from the viewed user.
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, RechargeActivity.class, new RechargeParams("1",0,8));
                }else{
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, ChatActivity.class, new ChatParams(user.getGuid(),user.getAccount(),user.getNickName(),user.getIconUrlMininum(),0));
                }
        }
    }
    //打招呼功能

    public void sayHello() {
        // The toast and status 1 are applied before the request and whatever its outcome, even
        // when user is null. Only a parsed result posts SayHelloEvent, and string results are
        // dropped.
        Toast.makeText(context,"打招呼成功",Toast.LENGTH_SHORT).show();
        view.showStatus(1);
        if (user!=null){
            // The guid is passed in string form through String.valueOf.
            ApolloApi.sayHello(String.valueOf(user.getGuid()), new ResultListener<BaseModel>() {
                @Override
                public void onResult(BaseModel result, boolean isCache) {
                    EventBus.getDefault().post(new SayHelloEvent());
                }

                @Override
                public void onStringResult(String result, boolean isNetError) {

                }
            });
        }
    }


    // video聊天
    public void sendVideoInvite(String guid) {
        Log.e("AAAAAAA", "sendVideoInvite: 11111111111111111111111111");
        // Male viewers and anchors are blocked by the do-not-disturb toast when
        // UserPreference.getStatus() is "3". Otherwise they start a paid invite for the stored
        // user through PurchaseHelper. Other viewers go through the audit gate below.
        if (UserPreference.isMale() || UserPreference.isAnchor()) {
            if(UserPreference.getStatus().equals("3")){
                Toast.makeText(context,"您当前处于勿扰模式，请从设置中修改状态",Toast.LENGTH_SHORT).show();
            }else{
                if (user != null) {
                    // The sixth InviteParams argument is 0 here and 1 in sendVoiceInvite. The
                    // other arguments, and the "1" passed to purchaseInvite, are the same in both.
                    PurchaseHelper.purchaseInvite(new InviteParams(false, user.getGuid(), user.getAccount(),
                            user.getNickName(), user.getIconUrlMininum(), 0, 0), context, "1");
                }
            }
        }else {
            Log.e("AAAAAAA", "sendVideoInvite: 222222222222222222222222");
            // Same gate as in goWriteMessagePage: showStatus matters only while auditStatus is 0,
            // and showStatus values other than 1 and -1 show nothing.
            if (auditStatus == 0) {
                if (showStatus==1){
                    Toast.makeText(context,"认证审核中.....",Toast.LENGTH_SHORT).show();
                }else if (showStatus == -1){
                    AlertDialog.show(view.getDialogFragmentManager(), "", "视频聊天需要通过真人认证哦", "去认证", "取消", new DialogClickListener() {
                        @Override
                        public void onNegativeClick(View v) {

                        }

                        @Override
                        public void onPositiveClick(View v) {
                            ActivityNavigator.getInstance().startActivityWithParcelable(context, VideoShowActivity.class, new VideoShowParams("","",""));
                        }
                    });
                }
            } else {
                AlertDialog.show(view.getDialogFragmentManager(), "", "视频聊天需要通过真人认证哦", "去认证", "取消", new DialogClickListener() {
                    @Override
                    public void onNegativeClick(View v) {

                    }

                    @Override
                    public void onPositiveClick(View v) {
                        ActivityNavigator.getInstance().startActivity(context, AuthenticationActivity.class);
                    }
                });
            }
        }
    }

    // Voice聊天

    public void sendVoiceInvite(String guid) {
        // Same flow as sendVideoInvite. Only the invite argument and the first dialog's text
        // differ.
        if (UserPreference.isMale() || UserPreference.isAnchor()) {
            if(UserPreference.getStatus().equals("3")){
                Toast.makeText(context,"您当前处于勿扰模式，请从设置中修改状态",Toast.LENGTH_SHORT).show();
            }else{
                if (user != null) {
                    PurchaseHelper.purchaseInvite(new InviteParams(false, user.getGuid(), user.getAccount(),
                            user.getNickName(), user.getIconUrlMininum(), 1, 0), context, "1");
                }
            }
        } else {
            if (auditStatus == 0) {
                if (showStatus==1){
                    Toast.makeText(context,"认证审核中.....",Toast.LENGTH_SHORT).show();
                }else if (showStatus == -1){
                    AlertDialog.show(view.getDialogFragmentManager(), "", "语音聊天需要通过真人认证哦", "去认证", "取消", new DialogClickListener() {
                        @Override
                        public void onNegativeClick(View v) {

                        }

                        @Override
                        public void onPositiveClick(View v) {
                            ActivityNavigator.getInstance().startActivityWithParcelable(context, VideoShowActivity.class, new VideoShowParams("","",""));
                        }
                    });
                }
            } else {
                AlertDialog.show(view.getDialogFragmentManager(), "", "视频聊天需要通过真人认证哦", "去认证", "取消", new DialogClickListener() {
                    @Override
                    public void onNegativeClick(View v) {

                    }

                    @Override
                    public void onPositiveClick(View v) {
                        ActivityNavigator.getInstance().startActivity(context, AuthenticationActivity.class);
                    }
                });
            }
        }
    }

    /**
     * Fills auditStatus and showStatus for the gate checks, so it must have delivered before the
     * contact methods can react for non-male viewers. A null item or a string result leaves the
     * previous values.
     */
    public void loadCheckStatus(){
        ApolloApi.loadApplyStatus(new ResultListener<CheckStatus>() {
            @Override
            public void onResult(CheckStatus item, boolean isCache) {
                if (item != null) {
                    Log.e("AAAAAAA", "onResult: " +item.toString() );
                    auditStatus = item.getAuditStatus();
                    showStatus = item.getShowStatus();
                }
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {

            }
        });
    }
    /**
     * Opens the chat with the same ChatParams as goWriteMessagePage, but without any anchor,
     * gender, VIP or audit check. Only a loaded user is required.
     */
    public void openChatPage(){
        if (user!=null){
            ActivityNavigator.getInstance().startActivityWithParcelable(context, ChatActivity.class, new ChatParams(user.getGuid(),user.getAccount(),user.getNickName(),user.getIconUrlMininum(),0));
        }
    }
}
