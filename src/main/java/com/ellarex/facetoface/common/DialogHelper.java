/*
 * Builds and shows the app's dialogs and popups for video-call invitations, quiz question replies,
 * free-call invites and gift sending, and fires the server calls and chat messages each one needs.
 * The gift flow spans several methods: showGiveGiftDialog loads the cached gift catalogue into
 * four grid pages, and taps on a gift, on a count row or on a page all write the class's static
 * selection fields and labels. The send button passes that selection to sendGift, and sendGift
 * calls sendGiftMessage once the server accepts. sendGiftMessage reads giftName, giftUrl, chatId,
 * senderAvatar and senderName from those same statics, so showGiveGiftDialog must run first, and a
 * second open gift dialog overwrites the first one's state. Answering a quiz calls three helpers
 * in turn: one posts the answer to the server, one sends it as a chat reply, and one records it as
 * a user tag.
 */
package com.ellarex.facetoface.common;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.customload.PresentVpRlAdapter;
import com.ellarex.facetoface.customload.QaQuestionAdapter;
import com.ellarex.facetoface.customload.ViewPagerAdapter;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.AgoraParams;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.CallVideo;
import com.ellarex.facetoface.data.model.DictPayGift;
import com.ellarex.facetoface.data.model.GiftsDictiorary;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.data.model.InviteEvent2;
import com.ellarex.facetoface.data.model.PicInfo;
import com.ellarex.facetoface.data.model.PicInfoData;
import com.ellarex.facetoface.data.model.PurchaseHowMoneyDionmads;
import com.ellarex.facetoface.data.model.QaAnswer;
import com.ellarex.facetoface.data.model.QaMessage;
import com.ellarex.facetoface.data.model.QaMsg;
import com.ellarex.facetoface.data.model.SendGiftsType;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.GiftSendEvent;
import com.ellarex.facetoface.event.MessageArrive;
import com.ellarex.facetoface.params.CallParams2;
import com.ellarex.facetoface.params.InviteInfo;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.params.RechargeParams;
import com.ellarex.facetoface.ui.pay.activity.MyDiamondActivity;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.ui.video.MakeFreeVideoInviteActivity;
import com.ellarex.facetoface.ui.video.VideoActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.MultiTypeRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogHelper {
    /**
     * Unit price of the gift selected last in the open gift dialog; the count popup multiplies it
     * into totalPrice.
     */
    private static int giftPrice = 0;
    /**
     * Last price shown after a count was picked, equal to giftPrice times that count; nothing else
     * in the class reads it.
     */
    private static int totalPrice = 0;
    /**
     * Identity of the gift selected last; an empty value makes the send button show a toast
     * instead of sending.
     */
    private static String giftId = "";
    private static String giftName = "";
    private static String giftUrl = "";
    private static String emptyText = "";
    /**
     * Chat id, avatar and nickname captured by showGiveGiftDialog so that sendGiftMessage, which
     * runs later from a network callback, knows where to send the gift and which conversation
     * record to save.
     */
    private static String chatId;
    private static String senderAvatar;
    private static String senderName;

    /**
     * Picks the next step for a video call from the server's status and the caller's mode: 0
     * checks payment and then the remote side's availability, 1 accepts an incoming call, and 2
     * starts an outgoing invite. A sendTenMinute value outside 0 to 2 does nothing. status is read
     * without a check in modes 0 and 2, so it must be non-null there.
     */
    public static void showVideoInviteDialog(final Context context, PurchaseHowMoneyDionmads status, final InviteParams inviteParams, final CallParams2 callParams, final String inviteId, final String guid, final String userId, final String friendName, final int channel, int sendTenMinute, boolean isRandomChoose) {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_video_alert, null);
        dialog.setContentView(view);
        TextView tvMsg = (TextView) view.findViewById(R.id.dialog_msg_video_alert_tv_msg);
        TextView tvSure = (TextView) view.findViewById(R.id.dialog_msg_video_alert_tv_sure);

        // The randomly chosen male path and the other path match except for the recharge code used
        // in mode 0 and, in mode 2, whether the remote status is checked before inviting.
        if (isRandomChoose && UserPreference.isMale()) {
            if (sendTenMinute == 0) {
                // Checks run in a fixed order: the payment intercept first, then the local status,
                // then the remote status. The first match handles the call and the later ones are
                // skipped.
                if (status.getPayIntercept() == 2) {//钻石不够 跳去充值界面
                    ActivityNavigator.getInstance().startActivityWithParcelable(context,
                            RechargeActivity.class,
                            new RechargeParams("1", 0, 7));
                } else if (status.getPayIntercept() == 1) {//弹框 钻石不够
                    DialogHelper2.showPurchaseDiamondsDialog(context, 11);
                } else if (UserPreference.getStatus().equals("3")) {
                    Toast.makeText(context, context.getString(R.string.quiet_hours_me), Toast.LENGTH_SHORT).show();
                } else {
                    // Remote status 1 opens the invite screen with inviteParams; 2 and 3 show
                    // their own toasts, and any other value shows the generic failure toast.
                    switch (status.getRemoteStatus()) {
                        case 1:// 用户空闲
                            ActivityNavigator.getInstance().startActivityWithParcelable(context,
                                    VideoInviteActivity.class, inviteParams);
                            break;
                        case 2:// 用户忙缉
                            Toast.makeText(context, context.getString(R.string.on_the_phone), Toast.LENGTH_SHORT).show();
                            break;
                        case 3:// 用户勿扰
                            Toast.makeText(context, context.getString(R.string.quiet_hours_other), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(context, context.getString(R.string.video_invite_failed), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            } else if (sendTenMinute == 1) {
                // Mode 1 is the only mode that tolerates a null status, and in that case it does
                // nothing.
                if (status == null) {

                } else if (status.getPayIntercept() == 1) {//弹框 钻石不够
                    DialogHelper2.showPurchaseDiamondsDialog(context, 11);
                } else if (status.getPayIntercept() == 2) {//钻石不够 跳去充值界面
                    ActivityNavigator.getInstance().startActivityWithParcelable(context,
                            RechargeActivity.class,
                            new RechargeParams("1", 0, 11));
                } else if (status.getBeanStatus() == -1) {
                    Toast.makeText(context, context.getString(R.string.not_enough_diaminds), Toast.LENGTH_SHORT).show();
                    DialogHelper2.showPurchaseDiamondsDialog(context, 11);
                } else {
                    Log.v("AAAAA", "VideoActivity==1");
                    // The current screen is replaced by the call screen before the invite is
                    // accepted, and the accept uses callParams.conversationId, so callParams must
                    // be non-null in this branch.
                    ActivityNavigator.getInstance().startActivityWithParcelableAndFinish(context,
                            VideoActivity.class, callParams);
                    // 接受通话
                    AgoraCallManager.getInstance().acceptInvite(inviteId, callParams.conversationId);
                }
            } else if (sendTenMinute == 2) {
                if (status.getPayIntercept() == 1) {//弹框 钻石不够
                    DialogHelper2.showPurchaseDiamondsDialog(context, 11);
                } else if (status.getPayIntercept() == 2) {//钻石不够 跳去充值界面
                    ActivityNavigator.getInstance().startActivityWithParcelable(context,
                            RechargeActivity.class,
                            new RechargeParams("1", 0, 11));
                } else if (UserPreference.getStatus().equals("3")) {
                    Toast.makeText(context, context.getString(R.string.quiet_hours_me), Toast.LENGTH_SHORT).show();
                } else {
                    Log.v("AAAAA", "VideoActivity==2");
                    // 发起邀请
                    AgoraCallManager.getInstance().startInvite(inviteId, guid,
                            new Gson().toJson(new AgoraParams(Integer.parseInt(UserPreference.getId()), UserPreference.getNickname(), UserPreference.getSmallImage(), channel, 1, AppUtils.fetchNetworkTime())));
                }
            }
        } else {
            if (sendTenMinute == 0) {
                if (status.getPayIntercept() == 2) {//钻石不够 跳去充值界面
                    ActivityNavigator.getInstance().startActivityWithParcelable(context,
                            RechargeActivity.class,
                            new RechargeParams("1", 0, 9));
                } else if (status.getPayIntercept() == 1) {//弹框 钻石不够
                    DialogHelper2.showPurchaseDiamondsDialog(context, 11);
                } else if (UserPreference.getStatus().equals("3")) {
                    Toast.makeText(context, context.getString(R.string.quiet_hours_me), Toast.LENGTH_SHORT).show();
                } else {
                    switch (status.getRemoteStatus()) {
                        case 1:// 用户空闲
                            ActivityNavigator.getInstance().startActivityWithParcelable(context,
                                    VideoInviteActivity.class, inviteParams);
                            break;
                        case 2:// 用户忙缉
                            Toast.makeText(context, context.getString(R.string.on_the_phone), Toast.LENGTH_SHORT).show();
                            break;
                        case 3:// 用户勿扰
                            Toast.makeText(context, context.getString(R.string.quiet_hours_other), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(context, context.getString(R.string.video_invite_failed), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            } else if (sendTenMinute == 1) {
                if (status == null) {

                } else if (status.getPayIntercept() == 1) {//弹框 钻石不够
                    DialogHelper2.showPurchaseDiamondsDialog(context, 11);
                } else if (status.getPayIntercept() == 2) {//钻石不够 跳去充值界面
                    ActivityNavigator.getInstance().startActivityWithParcelable(context,
                            RechargeActivity.class,
                            new RechargeParams("1", 0, 11));
                } else if (status.getBeanStatus() == -1) {
                    Toast.makeText(context, context.getString(R.string.not_enough_diaminds), Toast.LENGTH_SHORT).show();
                    DialogHelper2.showPurchaseDiamondsDialog(context, 11);
                } else {
                    Log.v("AAAAA", "VideoActivity==3");
                    ActivityNavigator.getInstance().startActivityWithParcelableAndFinish(context,
                            VideoActivity.class, callParams);
                    // 接受通话
                    AgoraCallManager.getInstance().acceptInvite(inviteId, callParams.conversationId);
                }
            } else if (sendTenMinute == 2) {
                if (status.getPayIntercept() == 2) {//钻石不够 跳去充值界面
                    ActivityNavigator.getInstance().startActivityWithParcelable(context,
                            RechargeActivity.class,
                            new RechargeParams("1", 0, 11));
                } else if (status.getPayIntercept() == 1) {//弹框 钻石不够
                    DialogHelper2.showPurchaseDiamondsDialog(context, 11);
                } else if (UserPreference.getStatus().equals("3")) {
                    Toast.makeText(context, context.getString(R.string.quiet_hours_me), Toast.LENGTH_SHORT).show();
                } else {
                    // On this path remote status 2 posts InviteEvent2 for a subscriber to handle,
                    // 1 starts the invite, and 3 or any other value does nothing.
                    if (status.getRemoteStatus() == 2) {
                        EventBus.getDefault().post(new InviteEvent2());
                    } else if (status.getRemoteStatus() == 1) {
                        Log.v("AAAAA", "VideoActivity==4");
                        // 发起邀请
                        AgoraCallManager.getInstance().startInvite(inviteId, guid,
                                new Gson().toJson(new AgoraParams(Integer.parseInt(UserPreference.getId()), UserPreference.getNickname(), UserPreference.getSmallImage(), channel, 1, AppUtils.fetchNetworkTime())));
                    } else if (status.getRemoteStatus() == 3) {

                    }
                }
            }
        }
    }

    /**
     * 显示问答的邀请消息
     */
    public static void showQaReceiveDialog(final Context context, QaMessage qaMessage, final String friendName, final String guid, final QaMsg qamsg, View anchorView) {
        // Opens a bottom popup listing the answers to a received quiz question; tapping one closes
        // the popup and sends that answer in three ways. getQuestionContent must be non-null
        // because it is searched for ".mp3".
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_qa_receive, null);
        contentView.setFocusable(false);
        contentView.setFocusableInTouchMode(false);
        final PopupWindow qaPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        final TextView tvQuestion = (TextView) contentView.findViewById(R.id.dialog_qa_receive_tv_question);//问题
        final RecyclerView recyclerview = (RecyclerView) contentView.findViewById(R.id.dialog_qa_receive_recyclerview);//答案

        // The answers are shown as a vertical list, one row per QaAnswer, in the order qaMessage
        // gives them.
        recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        final QaQuestionAdapter adapter = new QaQuestionAdapter(context, R.layout.qa_question_item);

        adapter.setItems(qaMessage.getAnswers());//answer的集合
        // Question text that contains ".mp3" hides the text view, so only the answer list appears.
        if (qaMessage.getQuestionContent().contains(".mp3")) {
            tvQuestion.setVisibility(View.GONE);
        } else {
            tvQuestion.setText(qaMessage.getQuestionContent());
        }

        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecyclerViewHolder holder) {
                // The popup closes on any tap. A position with no item closes it without sending
                // anything.
                qaPopupWindow.dismiss();
                QaAnswer answer = (QaAnswer) adapter.getItem(position);//得到选择的那条Answer
                if (answer != null) {
                    // The question's flag is cleared locally before the three sends, and none of
                    // them waits for the others or reports a failure.
                    AccountDao.getInstance().clearQaFlag(qamsg);
                    // 发送ApolloAPI
                    DialogHelper.sendQaAnswer(answer.getAnswerId(), answer.getAnswer(), guid);

                    // 环信IM回复消息
                    DialogHelper.replyQaAnswer(friendName, answer.getAnswer(), guid);
                    // 更新QA答案tag2tag
                    DialogHelper.updateQaAnswerTag(guid, answer.getAnswerId());
                }


            }
        });
        // This overrides the focusable value passed to the constructor before the popup is shown,
        // so the popup opens without taking input focus from the window behind it.
        qaPopupWindow.setFocusable(false);
        qaPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 免费视频通话邀请的弹窗
     */
    public static void showCallVideoDialog(final Context context, final CallVideo callVideo) {
        // Shows a centered, uncancelable offer of a free video call. Refuse always closes the
        // dialog. Accept gets a listener only when callVideo and its user are present, so in any
        // other case refuse is the only way out.
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_make_free_call, null);
        dialog.setContentView(view);
        final ImageView ivAvatar = (ImageView) view.findViewById(R.id.dialog_make_free_call_iv_avatar);
        final RelativeLayout rlRefuse = (RelativeLayout) view.findViewById(R.id.dialog_make_free_call_rl_refuse);//拒绝
        final RelativeLayout rlAccept = (RelativeLayout) view.findViewById(R.id.dialog_make_free_call_rl_accept);//接受
        rlRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Refusing sends result "2" under tag 7, and accepting sends "1". If the call or
                // the caller is null, nothing is sent.
                UserBase base = callVideo != null ? callVideo.getCallVidelUser() : null;
                if (base != null) {
                    notifyCallResult(UserPreference.getId(), String.valueOf(base.getGuid()), "2");
                }


            }
        });
        if (callVideo != null) {
            UserBase base = callVideo.getCallVidelUser();
            if (base != null) {
                ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                        .setUrl(base.getIconUrlMininum()).setTransformation(new CropCircleTransformation(context))
                        .setPlaceholder(AppUtils.randomCircleIcon()).setError(AppUtils.randomCircleIcon()).setImageView(ivAvatar).build());
                rlAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user is fetched again on tap; if it has become null, the tap leaves
                        // the dialog open and does nothing.
                        final UserBase base = callVideo.getCallVidelUser();
                        if (base != null) {
                            dialog.dismiss();
                            // Opens the free-invite screen with the caller's nickname, icon, call
                            // URL, account and guid, then records the acceptance as result "1".
                            ActivityNavigator.getInstance().startActivityWithParcelable(context,
                                    MakeFreeVideoInviteActivity.class, new InviteInfo(base.getNickName(), base.getIcon(), callVideo.getCallVidelUrl(), base.getAccount(), String.valueOf(base.getGuid())));
                            notifyCallResult(UserPreference.getId(), String.valueOf(base.getGuid()), "1");
                        }
                    }
                });
            }
        }

        showUncancelableDialog(context, dialog, view, Gravity.CENTER);
    }

    /**
     * Records the answer to a free-call offer as tag "7" on the server. Callers pass the local
     * user's id first and the other side's guid second, and both response callbacks ignore the
     * result.
     */
    private static void notifyCallResult(String guid, String userId, String result) {
        ApolloApi.updateUserTags(guid, userId, "7", result, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel data, boolean isCache) {

            }

            @Override
            public void onStringResult(String data, boolean isCache) {
            }
        });
    }

    /**
     * 送礼物的dialog
     */
    public static void showGiveGiftDialog(final Context context, final String guid, final String chatId, String senderAnchorHead, String sendernickName, final int isSendMessage, final boolean aBoolean, final int rechargeType) {
        // Stored before anything else so that the later send callback can find the chat and sender
        // for this dialog.
        DialogHelper.chatId = chatId;
        DialogHelper.senderAvatar = senderAnchorHead;
        DialogHelper.senderName = sendernickName;
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_give_gift, null);
        dialog.setContentView(view);

        final ViewPager vp = (ViewPager) view.findViewById(R.id.dialog_give_gift_vp);
        final RelativeLayout rlGiftHead = (RelativeLayout) view.findViewById(R.id.gift_head);
        final TextView tvDionmadsNum = (TextView) view.findViewById(R.id.dialog_give_gift_tv_dionmads_num);
        final ImageView ivRecharge = (ImageView) view.findViewById(R.id.dialog_give_gift_btn_recharge);
        final TextView tvNeedDiamoNum = (TextView) view.findViewById(R.id.dialog_give_gift_tv_need_pay_dionmads);
        final LinearLayout llAddNum = (LinearLayout) view.findViewById(R.id.dialog_give_gift_ll_add_num);
        final TextView tvMultiple = (TextView) view.findViewById(R.id.dialog_give_gift_tv_multiple);

        // The four adapters, catalogue pages and RecyclerViews share indexes 0 to 3, and every
        // later lookup by page relies on that pairing.
        final List<PresentVpRlAdapter> adapters = new ArrayList<>();
        final PresentVpRlAdapter adapter1 = new PresentVpRlAdapter(context, R.layout.dialog_gridview_item);
        final PresentVpRlAdapter adapter2 = new PresentVpRlAdapter(context, R.layout.dialog_gridview_item);
        final PresentVpRlAdapter adapter3 = new PresentVpRlAdapter(context, R.layout.dialog_gridview_item);
        final PresentVpRlAdapter adapter4 = new PresentVpRlAdapter(context, R.layout.dialog_gridview_item);
        // For an anchor the header is made invisible but keeps its space in the layout.
        if (UserPreference.isAnchor()) {
            rlGiftHead.setVisibility(View.INVISIBLE);
        }

        adapters.add(adapter1);
        adapters.add(adapter2);
        adapters.add(adapter3);
        adapters.add(adapter4);
        final ImageView ivSend = (ImageView) view.findViewById(R.id.dialog_give_gift_iv_give);//赠送按钮
        final ImageView ivPositon1 = (ImageView) view.findViewById(R.id.dialog_give_gift_iv_pointer0);//第一个点的位置
        final ImageView ivPositon2 = (ImageView) view.findViewById(R.id.dialog_give_gift_iv_pointer1);//第二个点的位置
        final ImageView ivPositon3 = (ImageView) view.findViewById(R.id.dialog_give_gift_iv_pointer2);//第三个点的位置
        final ImageView ivPositon4 = (ImageView) view.findViewById(R.id.dialog_give_gift_iv_pointer3);//第四个点的位置
        // The diamond balance is read once when the dialog opens and is not refreshed while it
        // stays open.
        tvDionmadsNum.setText(PayPreference.getDionmadsNum() + "");
        // 礼物
        List<DictPayGift> giftsDictiorary = new ArrayList<>();
        // The catalogue comes from JSON cached in PayPreference; an empty cache leaves every page
        // empty.
        String temp = PayPreference.getGiftData();
        if (!TextUtils.isEmpty(temp)) {
            GiftsDictiorary gift = new Gson().fromJson(temp, GiftsDictiorary.class);
            if (gift != null) {
                giftsDictiorary.addAll(gift.getGiftList());
            }
        }

        final List<DictPayGift> list1 = new ArrayList<>();
        final List<DictPayGift> list2 = new ArrayList<>();
        final List<DictPayGift> list3 = new ArrayList<>();
        final List<DictPayGift> list4 = new ArrayList<>();
        if (giftsDictiorary != null && giftsDictiorary.size() > 0) {
            // Any non-empty gift list is split into four pages of six, three per row in a two-row
            // grid: entries 0-5, 6-11, 12-17, then everything from 18 on. A shorter list leaves
            // the later pages partly filled or empty.
            for (int i = 0; i < 6 && i < giftsDictiorary.size(); i++) {
                list1.add(giftsDictiorary.get(i));
            }
            for (int i = 6; i < 12 && i < giftsDictiorary.size(); i++) {
                list2.add(giftsDictiorary.get(i));
            }
            for (int i = 12; i < 18 && i < giftsDictiorary.size(); i++) {
                list3.add(giftsDictiorary.get(i));
            }
            for (int i = 18; i < giftsDictiorary.size(); i++) {
                list4.add(giftsDictiorary.get(i));
            }
        }

        final List<List<DictPayGift>> giftDictionaryList = new ArrayList<>();
        giftDictionaryList.add(list1);
        giftDictionaryList.add(list2);
        giftDictionaryList.add(list3);
        giftDictionaryList.add(list4);
        final List<RecyclerView> recyclerViews = new ArrayList<>();//recyclerView的ArrayList
        // There are always four pages, each a three-column vertical grid, even when some of them
        // hold no gifts.
        for (int i = 0; i < 4; i++) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapters.get(i));
            adapters.get(i).setItems(giftDictionaryList.get(i));
            recyclerViews.add(recyclerView);
        }


        // 充值
        ivRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.getInstance().startActivityWithParcelable(context,
                        MyDiamondActivity.class,
                        new RechargeParams("1", 0, rechargeType));
                dialog.dismiss();

            }
        });

        llAddNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGiftCountPopup(llAddNum, tvNeedDiamoNum, tvMultiple);
            }
        });
        // Item 0 on page 0 is marked selected even when that page is empty.
        adapters.get(0).setSelectedPosition(0);
        // The first gift on the first page starts out selected, so the price label, giftId,
        // giftName, giftUrl and giftPrice all hold a real value before the user taps anything.
        // An empty gift store leaves list1 empty, and then nothing is preselected.
        if (!giftDictionaryList.get(0).isEmpty()) {
            tvNeedDiamoNum.setText(giftDictionaryList.get(0).get(0).getPrice() + "");//第一个礼物默认是选中的
            giftId = giftDictionaryList.get(0).get(0).getGiftId();
            giftName = giftDictionaryList.get(0).get(0).getGiftName();
            giftUrl = giftDictionaryList.get(0).get(0).getGiftUrl();
            giftPrice = giftDictionaryList.get(0).get(0).getPrice();
        }
        // Only page 0 gets a tap listener now. Pages 1 to 3 get theirs from selectGiftPage when
        // the pager first lands on them, and until then taps on their gifts do nothing.
        adapters.get(0).setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecyclerViewHolder holder) {
                adapters.get(0).setSelectedPosition(position);
                adapters.get(0).notifyDataSetChanged();//重新刷新界面

                // Moves the selection on the other three pages to position 100, an index past the
                // end of any page that holds 100 gifts or fewer, so only the new pick stays
                // marked.
                for (int j = 1; j < 4; j++) {
                    adapters.get(j).setSelectedPosition(100);
                    adapters.get(j).notifyDataSetChanged();
                }
                // Picking a gift resets the count to 1 and shows the unit price; for example, a
                // gift priced 20 shows 20 whatever count was chosen before.
                giftPrice = giftDictionaryList.get(0).get(position).getPrice();
                tvMultiple.setText("1");
                giftId = giftDictionaryList.get(0).get(position).getGiftId();
                giftName = giftDictionaryList.get(0).get(position).getGiftName();
                giftUrl = giftDictionaryList.get(0).get(position).getGiftUrl();
                tvNeedDiamoNum.setText(giftDictionaryList.get(0).get(position).getPrice() + "");
            }
        });

        // The count sent is whatever text the multiple label shows. The dialog closes whether or
        // not anything was sent.
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(giftId)) {
                    sendGift(guid, giftId, tvMultiple.getText().toString(), isSendMessage, context, aBoolean);
                } else {
                    Toast.makeText(context, R.string.choose_send_gift, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        // 礼物的viewPager
        vp.setAdapter(new ViewPagerAdapter(recyclerViews));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change lights its dot and installs that page's tap listener again,
                // replacing the previous one.
                updatePageIndicator(i, ivPositon1, ivPositon2, ivPositon3, ivPositon4);
                selectGiftPage(i, adapters, giftDictionaryList, tvNeedDiamoNum, tvMultiple);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        showDialog(context, dialog, view, Gravity.BOTTOM);

    }

    /**
     * 赠送礼物请求网络
     */
    private static void sendGift(String toUserId, final String giftId, final String number, final int saveToServerTag, final Context context, final boolean aBoolean) {
        final String userId = toUserId;

        ApolloApi.sendGift(toUserId, giftId, number, new ResultListener<SendGiftsType>() {
            @Override
            public void onResult(SendGiftsType data, boolean isCache) {
                if (data != null) {
                    final int isOk = data.getBeanStatus();
                    if (isOk == -1) {
                        DialogHelper2.showPurchaseDiamondsDialog(context, 10);
                    } else if (isOk == 1) {
                        // The count string is passed as sendGiftMessage's price argument, so the
                        // chat message carries the count that was sent.
                        sendGiftMessage(context, userId, giftId, number, aBoolean);

                        // 更新用户钻石
                        PayPreference.saveDionmadsNum(data.getBeanCount());

                        if (saveToServerTag == 1) {
                            Toast.makeText(context, R.string.gift_send_success, Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new GiftSendEvent());

                        }
                    }
                }
            }

            @Override
            public void onStringResult(String data, boolean isCache) {
            }
        });
    }


    /**
     * Shows the gift-count picker under the count button. Each row sets the count label and shows
     * giftPrice times that count, reading whichever gift is selected at the moment of the tap.
     */
    private static void showGiftCountPopup(final LinearLayout llAddNum, final TextView tvNeedDiamoNum, final TextView tvMultiple) {
        final View view = LayoutInflater.from(llAddNum.getContext()).inflate(R.layout.send_gifts_popuwindow, null);
        // Passing 0 for both specs measures without limits, and the measured size then becomes the
        // popup size; without the measure both sizes would be 0.
        view.measure(0, 0);//一定要先测量
        final PopupWindow giftNumPopupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight(), true);
        // The popup is offset 50 pixels to the right of the count button.
        giftNumPopupWindow.showAsDropDown(llAddNum, 50, 0);
        LinearLayout llgiftNum1 = (LinearLayout) view.findViewById(R.id.send_gifts_popuwindow_ll1);
        LinearLayout llgiftNum2 = (LinearLayout) view.findViewById(R.id.send_gifts_popuwindow_ll2);
        LinearLayout llgiftNum3 = (LinearLayout) view.findViewById(R.id.send_gifts_popuwindow_ll3);
        LinearLayout llgiftNum4 = (LinearLayout) view.findViewById(R.id.send_gifts_popuwindow_ll4);
        LinearLayout llgiftNum5 = (LinearLayout) view.findViewById(R.id.send_gifts_popuwindow_ll5);
        LinearLayout llgiftNum6 = (LinearLayout) view.findViewById(R.id.send_gifts_popuwindow_ll6);
        LinearLayout llgiftNum7 = (LinearLayout) view.findViewById(R.id.send_gifts_popuwindow_ll7);

        // The largest row is 1314. With giftPrice 10 the label shows 13140, and an int product
        // wraps once giftPrice exceeds 1634310.
        llgiftNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalPrice = giftPrice;
                totalPrice = totalPrice * 1314;
                tvNeedDiamoNum.setText(totalPrice + "");
                tvMultiple.setText("1314");
                giftNumPopupWindow.dismiss();
            }
        });

        // A count of 520, so a 3-diamond gift shows 1560.
        llgiftNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalPrice = giftPrice;
                totalPrice = totalPrice * 520;
                tvNeedDiamoNum.setText(totalPrice + "");
                tvMultiple.setText("520");
                giftNumPopupWindow.dismiss();
            }
        });

        // A count of 188; the label text is set after the popup is dismissed, which gives the same
        // result as setting it before.
        llgiftNum3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalPrice = giftPrice;
                totalPrice = totalPrice * 188;
                tvMultiple.setText("188");
                giftNumPopupWindow.dismiss();
                tvNeedDiamoNum.setText(totalPrice + "");
            }
        });

        // A count of 66, so a 5-diamond gift shows 330.
        llgiftNum4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalPrice = giftPrice;
                tvMultiple.setText("66");
                totalPrice = totalPrice * 66;
                giftNumPopupWindow.dismiss();
                tvNeedDiamoNum.setText(totalPrice + "");
            }
        });

        // A count of 30.
        llgiftNum5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalPrice = giftPrice;
                totalPrice = totalPrice * 30;
                tvMultiple.setText("30");
                giftNumPopupWindow.dismiss();
                tvNeedDiamoNum.setText(totalPrice + "");
            }
        });

        // A count of 10.
        llgiftNum6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalPrice = giftPrice;
                totalPrice = totalPrice * 10;
                tvMultiple.setText("10");
                giftNumPopupWindow.dismiss();
                tvNeedDiamoNum.setText(totalPrice + "");
            }
        });

        // A count of 1 shows the unit price again.
        llgiftNum7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalPrice = giftPrice;
                totalPrice = totalPrice * 1;
                tvMultiple.setText("1");
                giftNumPopupWindow.dismiss();
                tvNeedDiamoNum.setText(totalPrice + "");
            }
        });

    }

    /**
     * Installs the tap handler for one pager page. A tap stores that gift's id, name, URL and
     * price in the shared fields, resets the count to 1, and marks the gift on its own page while
     * moving every other page's selection to 100.
     */
    private static void selectGiftPage(final int page, final List<PresentVpRlAdapter> adapters, final List<List<DictPayGift>> giftDictionaryList, final TextView tvNeedDiamoNum, final TextView tvMultiple) {
        adapters.get(page).setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecyclerViewHolder holder) {
                adapters.get(page).setSelectedPosition(position);
                adapters.get(page).notifyDataSetChanged();
                giftPrice = giftDictionaryList.get(page).get(position).getPrice();
                tvMultiple.setText("1");
                giftId = giftDictionaryList.get(page).get(position).getGiftId();
                giftName = giftDictionaryList.get(page).get(position).getGiftName();
                giftUrl = giftDictionaryList.get(page).get(position).getGiftUrl();
                tvNeedDiamoNum.setText(giftDictionaryList.get(page).get(position).getPrice() + "");
                // The switch sets the same page's selection again and clears the rest; a page
                // outside 0 to 3 would already have failed at adapters.get.
                switch (page) {
                    case 0:
                        adapters.get(0).setSelectedPosition(position);
                        adapters.get(0).notifyDataSetChanged();
                        adapters.get(1).setSelectedPosition(100);
                        adapters.get(1).notifyDataSetChanged();
                        adapters.get(2).setSelectedPosition(100);
                        adapters.get(2).notifyDataSetChanged();
                        adapters.get(3).setSelectedPosition(100);
                        adapters.get(3).notifyDataSetChanged();
                        break;
                    case 1:
                        adapters.get(0).setSelectedPosition(100);
                        adapters.get(0).notifyDataSetChanged();
                        adapters.get(1).setSelectedPosition(position);
                        adapters.get(1).notifyDataSetChanged();
                        adapters.get(2).setSelectedPosition(100);
                        adapters.get(2).notifyDataSetChanged();
                        adapters.get(3).setSelectedPosition(100);
                        adapters.get(3).notifyDataSetChanged();
                        break;
                    case 2:
                        adapters.get(0).setSelectedPosition(100);
                        adapters.get(0).notifyDataSetChanged();
                        adapters.get(1).setSelectedPosition(100);
                        adapters.get(1).notifyDataSetChanged();
                        adapters.get(2).setSelectedPosition(position);
                        adapters.get(2).notifyDataSetChanged();
                        adapters.get(3).setSelectedPosition(100);
                        adapters.get(3).notifyDataSetChanged();
                        break;
                    case 3:
                        adapters.get(0).setSelectedPosition(100);
                        adapters.get(0).notifyDataSetChanged();
                        adapters.get(1).setSelectedPosition(100);
                        adapters.get(1).notifyDataSetChanged();
                        adapters.get(2).setSelectedPosition(100);
                        adapters.get(2).notifyDataSetChanged();
                        adapters.get(3).setSelectedPosition(position);
                        adapters.get(3).notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Lights the dot for the current page in pink and greys the other three. A position outside 0
     * to 3 leaves all four dots as they are.
     */
    private static void updatePageIndicator(int position, ImageView ivPositon1, ImageView ivPositon2, ImageView ivPositon3, ImageView ivPositon4) {
        switch (position) {
            case 0:
                ivPositon1.setImageResource(R.drawable.pink_icon);
                ivPositon2.setImageResource(R.drawable.gray_icon);
                ivPositon3.setImageResource(R.drawable.gray_icon);
                ivPositon4.setImageResource(R.drawable.gray_icon);
                break;
            case 1:
                ivPositon1.setImageResource(R.drawable.gray_icon);
                ivPositon2.setImageResource(R.drawable.pink_icon);
                ivPositon3.setImageResource(R.drawable.gray_icon);
                ivPositon4.setImageResource(R.drawable.gray_icon);
                break;
            case 2:
                ivPositon1.setImageResource(R.drawable.gray_icon);
                ivPositon2.setImageResource(R.drawable.gray_icon);
                ivPositon3.setImageResource(R.drawable.pink_icon);
                ivPositon4.setImageResource(R.drawable.gray_icon);
                break;
            case 3:
                ivPositon1.setImageResource(R.drawable.gray_icon);
                ivPositon2.setImageResource(R.drawable.gray_icon);
                ivPositon3.setImageResource(R.drawable.gray_icon);
                ivPositon4.setImageResource(R.drawable.pink_icon);
                break;
        }
    }

    /**
     * Sizes the content to the screen width minus 16dp with an 8dp bottom margin, then shows the
     * dialog so that a touch outside closes it. For example, on a 1080-pixel-wide screen at
     * density 3 the content is 1032 pixels wide with a 24-pixel margin. setContentView must
     * already have run, because the cast needs the layout params the parent assigned.
     */
    private static void showDialog(Context context, Dialog dialog, View contentView, int gravity) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels - dpToPx(context, 16.0f);
        params.bottomMargin = dpToPx(context, 8.0f);
        contentView.setLayoutParams(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Same sizing as showDialog, but neither the back key nor a touch outside closes the dialog,
     * so its own buttons have to dismiss it.
     */
    private static void showUncancelableDialog(Context context, Dialog dialog, View contentView, int gravity) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels - dpToPx(context, 16.0f);
        params.bottomMargin = dpToPx(context, 8.0f);
        contentView.setLayoutParams(params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }


    /**
     * 根据手机的分辨率dp（单位）转成为px(像素)
     *
     * @param context  上下文
     * @param dipValue dp单位的值
     * @return 对应的px像素的值
     */
    public static int dpToPx(Context context, float dipValue) {
        // Multiplies dp by the display density and truncates toward zero; for example, 16dp at
        // density 2.625 gives 42 pixels.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dipValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Wraps the gift in a PicInfo with the literal key "price" and sends it as JSON text to the
     * stored chatId. A successful send posts MessageArrive for targetId. When aBoolean is true,
     * the same gift is also cached in UserPreference and sent as an instant message over the call
     * channel. Both branches save the conversation with the gift string as its last message.
     */
    public static void sendGiftMessage(final Context context, final String targetId, String giftId, String price, final boolean aBoolean) {
        // giftName and giftUrl come from the shared selection fields, not from the arguments, so
        // they describe the gift selected when this runs.
        PicInfo picInfo = new PicInfo(giftId, giftName, "price", price, giftUrl);
        // 发送环信消息
        HyphenateHelper.getInstance().sendTextMessageTo(chatId, new Gson().toJson(picInfo),
                new HyphenateHelper.MessageSendCallback() {
                    @Override
                    public void onSendSuccess(EMMessage emMessage) {
                        EventBus.getDefault().post(new MessageArrive(targetId));
                    }

                    @Override
                    public void onSendFailed() {
                        Log.v("环信失败", "");
                    }
                });


        if (aBoolean) {
            UserPreference.saveGiftsContent(new Gson().toJson(new PicInfoData(0, picInfo)));
            AgoraCallManager.getInstance();
            AgoraCallManager.sendInstantMessage(chatId, new Gson().toJson(new PicInfoData(0, picInfo)));
            saveHuanXinUser(senderName, targetId, chatId, senderAvatar, context.getString(R.string.gift), System.currentTimeMillis() + "", 0);
        } else {
            saveHuanXinUser(senderName, targetId, chatId, senderAvatar, context.getString(R.string.gift), System.currentTimeMillis() + "", 0);
        }
    }

    /**
     * Saves or updates the conversation row for mUserId with the given last message and time; a
     * null or empty id skips the save.
     */
    public static void saveHuanXinUser(String nickName, String mUserId, String chatId, String senderAvatar, String msgContent, String msgDate, int unReadMsgCount) {
        if (!TextUtils.isEmpty(mUserId)) {
            HuanXinUser user = new HuanXinUser(mUserId, nickName, senderAvatar, chatId, "1", msgContent, 0, msgDate, unReadMsgCount);
            AccountDao.getInstance().saveUser(user);
        }
    }

    /**
     * Posts the chosen answer to the server; both callbacks ignore the reply, so a failure goes
     * unreported.
     */
    private static void sendQaAnswer(String answerId, String answer, String guid) {
        ApolloApi.sendAnswerMessage(answerId, answer, guid, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel data, boolean isCache) {

            }

            @Override
            public void onStringResult(String data, boolean isCache) {
            }
        });
    }

    /**
     * Sends the answer as a chat message to userId and as a server text message tied to messageId.
     * A successful chat send posts MessageArrive so the chat screen refreshes. messageId is parsed
     * with Long.parseLong, so it must be a decimal number or the server send throws before it
     * starts.
     */
    private static void replyQaAnswer(String userId, String answer, final String messageId) {
        HyphenateHelper.getInstance().sendTextMessageTo(userId, answer, new HyphenateHelper.MessageSendCallback() {
            @Override
            public void onSendSuccess(EMMessage message) {
                //刷新聊天界面
                EventBus.getDefault().post(new MessageArrive(messageId));
            }

            @Override
            public void onSendFailed() {
            }
        });
        ApolloApi.sendTextMessage(Long.parseLong(messageId), answer, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel data, boolean isCache) {
            }

            @Override
            public void onStringResult(String data, boolean isCache) {

            }
        });
    }

    /**
     * Records the chosen answer id as tag "25" between the local user and targetId, ignoring the
     * response.
     */
    private static void updateQaAnswerTag(String targetId, String answerId) {
        ApolloApi.updateUserTags(UserPreference.getId(), targetId, "25", answerId,
                new ResultListener<BaseModel>() {
                    @Override
                    public void onResult(BaseModel data, boolean isCache) {
                    }

                    @Override
                    public void onStringResult(String data, boolean isCache) {
                    }
                });
    }


}
