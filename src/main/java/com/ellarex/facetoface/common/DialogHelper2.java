/*
 * Builds the app's pop-up sheets from static methods: a report and block menu, a diamond purchase
 * picker, a batch greeting grid, and notices for payment success and failure. The purchase flow
 * keeps its choices in static fields. showPurchaseDiamondsDialog resets the selected row and the
 * pay method, then the grid and pay-way clicks update them. The confirm button's listener reads
 * them when it asks ApolloApi for an order and hands the reply to PayManager or
 * WXPayEntryActivity. Because these fields are static, only one purchase dialog's selection is
 * held at a time. Shared helpers make each bottom sheet as wide as the screen less 16 dip and show
 * it.
 */
package com.ellarex.facetoface.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.AlipayInfo;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.BlockBean;
import com.ellarex.facetoface.data.model.PayDict;
import com.ellarex.facetoface.data.model.PayWay;
import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.facetoface.data.model.WeChatInfo;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.FinishVideoToChatActivityEvent;
import com.ellarex.facetoface.event.FinishWxActivity;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.params.ReportExtra;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.detail.ReportActivity;
import com.ellarex.facetoface.ui.detail.adapter.AlbumPhotoAdapter;
import com.ellarex.facetoface.ui.dialog.adapter.DialogKeyAndDiamondsAdapter;
import com.ellarex.facetoface.ui.pay.manager.PayManager;
import com.ellarex.facetoface.wxapi.WXPayEntryActivity;
import com.ellarex.library.adapter.MultiTypeRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogHelper2 {

    /**
     * Row of the purchase grid chosen last. It is set to 0 when a purchase dialog opens with a
     * non-empty list and to the tapped position on each item click. The confirm listener uses it
     * to look up the plan name and price when type is 1.
     */
    private static int selectedItemIndex;
    /**
     * Fixed row of payList used for the name and price in place of the tapped row when the confirm
     * listener's type is 2, so the list must hold at least three plans then.
     */
    private static int type2ItemIndex = 2;
    /**
     * Fixed row of payList used for the name and price when the confirm listener's type is 3.
     */
    private static int type3ItemIndex = 0;
    // 1 = 微信, 2 = 支付宝
    private static int payMethod = 1;
    private static int selectedKeysIndex;

    /**
     * Service id sent with the order request. It stays null until a purchase dialog opens with a
     * non-empty list, and otherwise keeps the value from the previous dialog.
     */
    private static String selectedServiceId = null;

    /**
     * Shows a menu for reporting or blocking the user. The label on the block row is filled from
     * the server, and that label later decides whether a tap blocks or unblocks.
     */
    public static void showReportBlockDialog(final Context context,
                                             final String userId) {

        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_report, null);
        dialog.setContentView(contentView);
        RelativeLayout report_rl = (RelativeLayout) contentView
                .findViewById(R.id.dialog_rl_report);
        RelativeLayout lahei_rl = (RelativeLayout) contentView
                .findViewById(R.id.dialog_rl_lahei);
        final TextView tv_block = (TextView) contentView.findViewById(R.id.tv_block);
        report_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                ActivityNavigator.getInstance().startActivityWithParcelable(context, ReportActivity.class, new ReportExtra(userId));
            }
        });

        // 获取对方是否被block
        ApolloApi.loadBlockStatus(userId, new ResultListener<BlockBean>() {

            // A reply that arrives only as a string sets the label to the block text, so a later
            // tap takes the block path.
            @Override
            public void onStringResult(String result, boolean isNetError) {
                tv_block.setText(context.getString(R.string.block));
            }

            @Override
            public void onResult(BlockBean result, boolean isNetError) {
                // A null result leaves the label as it was. isBlock 0 offers block, and any other
                // value offers cancel.
                if (result != null) {
                    if (result.getIsBlock() == 0) {
                        tv_block.setText(context.getString(R.string.block));
                    } else {
                        tv_block.setText(context.getString(R.string.block_cancel));
                    }
                }
            }
        });


        lahei_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label text is the only record of the block state here. If it equals the
                // block string, the tap blocks the user. Any other text leads to unblock.
                String btnStr = tv_block.getText().toString().trim();

                if (btnStr.equals(context.getString(R.string.block))) {
                    // The toast and the dismissal come before the request, and both callbacks are
                    // empty, so the outcome of blockUser never reaches the screen.
                    Toast.makeText(context, context.getString(R.string.block_success), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    ApolloApi.blockUser(userId, new ResultListener<BaseModel>() {

                        @Override
                        public void onStringResult(String result, boolean isNetError) {

                        }

                        @Override
                        public void onResult(BaseModel result, boolean isNetError) {

                        }
                    });
                } else {
                    Toast.makeText(context, context.getString(R.string.block_cancel_success), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    ApolloApi.unblockUser(userId, new ResultListener<BaseModel>() {

                        @Override
                        public void onStringResult(String result, boolean isNetError) {

                        }

                        @Override
                        public void onResult(BaseModel result, boolean isNetError) {

                        }
                    });
                }
            }
        });

        // The sheet is sized the same way as in showBottomDialog. Example at density 2.0 on a 1080
        // px screen: width 1080 − 32 = 1048 px, bottom margin 16 px.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView
                .getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels
                - dipToPx(context, 16);
        lp.bottomMargin = dipToPx(context, 8);
        contentView.setLayoutParams(lp);
        dialog.setCanceledOnTouchOutside(true);
        // Unlike the other sheets, this one is anchored to the top and closes on an outside touch.
        // It is sized inline, so it gets no window animation.
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.show();
    }


    /**
     * Sets up a two-column vertical grid, so five plans fill three rows. setHasFixedSize tells
     * RecyclerView that changes to the items do not alter its own size.
     */
    private static void initGridLayout(Context context,
                                       RecyclerView recyclerView) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /***
     * 显示购买钻石或钥匙的对话框
     */
    public static void showPurchaseDiamondsDialog(final Context context,
                                                  final int shopPlaceHolder) {

        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_purchase_diamonds, null);
        dialog.setContentView(contentView);
        // init
        ImageView mImageViewDismiss = (ImageView) contentView
                .findViewById(R.id.purchase_diamonds_iv_dismiss);
        TextView mTextViewDiamonds = (TextView) contentView
                .findViewById(R.id.purchase_diamonds_tv_diamonds);
        RecyclerView mRecyclerView = (RecyclerView) contentView
                .findViewById(R.id.purchase_diamonds_recyclerview);
        RelativeLayout mWeixinRL = (RelativeLayout) contentView
                .findViewById(R.id.purchase_diamonds_rl_weixin);
        RelativeLayout mAlipayRL = (RelativeLayout) contentView
                .findViewById(R.id.purchase_diamonds_rl_alipay);
        Button mPaySureButton = (Button) contentView
                .findViewById(R.id.purchase_diamonds_btn_sure);

        initGridLayout(context, mRecyclerView);

        // 设置钻石或钥匙个数

        mTextViewDiamonds.setText("" + PayPreference.getDionmadsNum());

        // The plan list is JSON cached in PayPreference and parsed into PayWay. The same list
        // feeds the grid and the later lookup of name and price, so positions in the grid and
        // indices in the list line up.
        Gson g = new Gson();
        String s = PayPreference.getDiamondInfo();
        PayWay m = g.fromJson(s, PayWay.class);
        final List<PayDict> payList = m.getDictPayList();

        // A non-empty list preselects the first plan. With a null or empty list, selectedItemIndex
        // and selectedServiceId keep whatever the previous purchase dialog left.
        if (payList != null && payList.size() > 0) {
            selectedItemIndex = 0;
            selectedServiceId = payList.get(0).getServiceId();
        }

        // 将支付方式设置为默认微信支付
        payMethod = 1;

        final DialogKeyAndDiamondsAdapter adapter = new DialogKeyAndDiamondsAdapter(
                context, R.layout.dialog_purchase_diamonds_item, payList);

        adapter.showDiamonds();

        mRecyclerView.setAdapter(adapter);
        // Each tap redraws the whole grid and records the row and its service id for the confirm
        // listener. The position indexes payList directly.
        adapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position,
                                    RecyclerViewHolder viewHolder) {
                adapter.isValidPosition(position);
                adapter.notifyDataSetChanged();
                selectedItemIndex = position;
                selectedServiceId = payList.get(position).getServiceId();
            }
        });

        // respond
        // 1. 点击关闭按钮
        setDismissListener(dialog, mImageViewDismiss);

        // 2. 点击微信或者支付宝
        bindPayWayClicks(mWeixinRL, mAlipayRL);

        // 3.点击确定按钮
        setPayClickListener(context, dialog, mPaySureButton, payList,
                1, shopPlaceHolder);
        // The confirm listener was bound with type 1, so it prices the order from the tapped row.
        // showBottomDialog turns off closing on an outside touch, which leaves the close icon, the
        // back key and the confirm button to close the sheet.
        showBottomDialog(context, dialog, contentView);
    }


    /***
     * 显示 打招呼对话框
     */
    public static void showSayHelloDialog(final Context context,
                                          List<SearchUser> userBeans) {
        // Shows a five-column grid of the given users' small icons. On confirm it greets all of
        // them in a single request.
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_say_hello, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        //init
        RecyclerView mRecyclerView = (RecyclerView) contentView
                .findViewById(R.id.say_hello_recyclerview);
        Button btnOK = (Button) contentView.findViewById(R.id.say_hello_btn_sure);

        // init
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 5);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        final AlbumPhotoAdapter albumPhotoAdapter = new AlbumPhotoAdapter(context, R.layout.album_recyclerview_item, 0);
        mRecyclerView.setAdapter(albumPhotoAdapter);

        // photoList and idsList grow together, so the nth icon and the nth id belong to the same
        // user. Null entries are skipped in both lists, and a null or empty userBeans gives an
        // empty grid.
        List<UserPhoto> photoList = new ArrayList<UserPhoto>();
        final List<String> idsList = new ArrayList<String>();
        if (null != userBeans && userBeans.size() > 0) {
            for (int i = 0; i < userBeans.size(); i++) {
                UserPhoto userPhoto = new UserPhoto();
                SearchUser userBean = userBeans.get(i);
                if (null != userBean) {
                    // The id is kept as text so that it can be comma-joined for the batch request.
                    idsList.add(String.valueOf(userBean.getUesrId()));
                    userPhoto.setFileUrlMinimum(userBean.getIconUrlMininum());
                    photoList.add(userPhoto);
                    albumPhotoAdapter.setItems(photoList);
                }
            }
        }
        // The sheet is shown before the confirm listener is attached. Unlike the purchase and pay
        // result sheets, it closes on an outside touch.
        showDismissableBottomDialog(context, dialog, contentView);

        // respond
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, context.getString(R.string.hello_success), Toast.LENGTH_SHORT).show();
                // The ids are joined with a trailing comma, and then the last character is cut:
                // ids 12 and 34 give "12,34," and then "12,34". With no ids the string is empty
                // and no request is sent, yet the toast still shows and the dialog still closes.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < idsList.size(); i++) {
                    buffer.append(idsList.get(i)).append(",");
                }
                String ids = buffer.toString();
                if (!TextUtils.isEmpty(ids)) {
                    ids = ids.substring(0, ids.length() - 1);
                    ApolloApi.batchSayHello(ids, new ResultListener<BaseModel>() {

                        @Override
                        public void onStringResult(String result, boolean isNetError) {

                        }

                        @Override
                        public void onResult(BaseModel result, boolean isNetError) {

                        }
                    });
                }
                dialog.dismiss();
            }

        });

    }


    /**
     * Shows a receipt that cannot be cancelled and applies the purchase locally. Type 1 adds
     * purchasedCount to the stored diamond count, type 2 marks the user as VIP, and any other type
     * only fills in the price and time.
     */
    public static void showPaySuccessDialog(final Context context,
                                            String purchasedCount, String unitPrice, int type, int havePayTo) {

        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_pay_succed, null);
        dialog.setContentView(contentView);
        // init
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView mTextViewHowManey = (TextView) contentView
                .findViewById(R.id.pay_succed_tv_howmaney);
        TextView mTextViewHowManeyFuwu = (TextView) contentView
                .findViewById(R.id.pay_succed_tv_howmaney_fuwu);
        TextView mTextViewHowManeyYuan = (TextView) contentView
                .findViewById(R.id.pay_succed_tv_howmaney_yuan);
        TextView mTextViewHowManeyTime = (TextView) contentView
                .findViewById(R.id.pay_succed_tv_howmaney_time);
        Button mBtnSure = (Button) contentView
                .findViewById(R.id.pay_succed_btn_sure);

        // 设置 ￥:
        mTextViewHowManeyYuan.setText(context.getString(R.string.money) + unitPrice
                + context.getString(R.string.money));

        // 1.设置服务器和付款
        if (type == 1) {
            mTextViewHowManey.setText(purchasedCount);
            mTextViewHowManeyFuwu.setText(context.getString(R.string.number_diamonds));
            // purchasedCount must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException. Example: a stored 50 plus "100" saves 150. The count is saved
            // while the dialog is built, so it changes even if the activity is finishing and the
            // dialog is never shown.
            PayPreference.saveDionmadsNum(PayPreference.getDionmadsNum()
                    + Integer.parseInt(purchasedCount));
        } else if (type == 2) {
            mTextViewHowManey.setText(purchasedCount);
            mTextViewHowManeyFuwu.setText("VIP");
            UserPreference.setIsVip(true);
        }

        // 2.设置时间
        mTextViewHowManeyTime.setText(DateFormatUtils
                .formatDateTime(System.currentTimeMillis()));


        // 3.点击确定关闭
        mBtnSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing posts FinishWxActivity on the default EventBus for any screen
                // subscribed to it.
                dialog.dismiss();
                EventBus.getDefault().post(new FinishWxActivity());
            }
        });
        // No dialog is shown over a finishing activity. The cast requires context to be an
        // Activity, or it throws ClassCastException.
        if (!((Activity) context).isFinishing()) {
            showBottomDialog(context, dialog, contentView);
        }
    }


    /**
     * Shows a failure notice that cannot be cancelled. When from is 2, the confirm button can lead
     * back to a stored video-call chat, and the contact link opens a chat screen.
     */
    public static void showPayFailDialog(final Context context, int from) {
        final int type = from;
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_pay_faild, null);
        dialog.setContentView(contentView);

        TextView mTextViewLianxi = (TextView) contentView
                .findViewById(R.id.pay_faild_tv_lianxi);
        Button mBtnSure = (Button) contentView
                .findViewById(R.id.pay_faild_btn_sure);
        // init
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        // 1.确定关闭
        mBtnSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // For source 2 the stored video-call details are read from DataPreference. An
                // account of "0" posts nothing. Any other account posts
                // FinishVideoToChatActivityEvent with the id parsed by Long.parseLong, which
                // throws NumberFormatException for non-numeric text.
                if (type == 2) {
                    String accountId = DataPreference.getVideoCallAccount();
                    String id = DataPreference.getVideoCallId();
                    String imageIcon = DataPreference.getVideoCallImageUrl();
                    String nickName = DataPreference.getVideoCallName();
                    if (!accountId.equals("0")) {
                        EventBus.getDefault().post(new FinishVideoToChatActivityEvent(Long.parseLong(id), accountId, nickName, imageIcon, 0));
                    }
                }
                dialog.dismiss();
                EventBus.getDefault().post(new FinishWxActivity());
            }
        });

        // 2.联系facetoface
        mTextViewLianxi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens ChatActivity with a fixed contact id and account, the kefu_desc label and
                // the system icon. It then closes the dialog and posts FinishWxActivity, as the
                // confirm button does.
                ActivityNavigator.getInstance().startActivityWithParcelable(context, ChatActivity.class, new ChatParams(10000L, "100010000", context.getString(R.string.kefu_desc), DataPreference.getSystemIcon(), 0));
                dialog.dismiss();
                EventBus.getDefault().post(new FinishWxActivity());
            }
        });

        if (!((Activity) context).isFinishing()) {
            showBottomDialog(context, dialog, contentView);
        }
    }


    /**
     * Makes the sheet as wide as the screen less 16 dip, adds an 8 dip gap below it, anchors it to
     * the bottom with the slide animation and shows it. An outside touch does not close it.
     * Example at density 3.0 on a 1080 px screen: 1080 − 48 = 1032 px wide, with a 24 px margin.
     */
    private static void showBottomDialog(Context context, Dialog dialog,
                                         View contentView) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView
                .getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels
                - dipToPx(context, 16);
        lp.bottomMargin = dipToPx(context, 8);
        contentView.setLayoutParams(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Same as showBottomDialog, except that a touch outside the sheet closes it. The greeting
     * dialog uses it.
     */
    private static void showDismissableBottomDialog(Context context,
                                                    Dialog dialog, View contentView) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView
                .getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels
                - dipToPx(context, 16);
        lp.bottomMargin = dipToPx(context, 8);
        contentView.setLayoutParams(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Highlights the chosen pay row and clears the other one. This sets only the look, and the
     * caller sets payMethod.
     */
    private static void updatePayWayBackground(RelativeLayout weixinLayout,
                                               RelativeLayout alipayLayout, boolean isWeixin) {
        if (isWeixin) {
            weixinLayout.setBackgroundResource(R.drawable.all_pay_selected);
            alipayLayout.setBackgroundResource(R.drawable.all_pay_un_selected);
        } else {
            alipayLayout.setBackgroundResource(R.drawable.all_pay_selected);
            weixinLayout.setBackgroundResource(R.drawable.all_pay_un_selected);
        }
    }

    /**
     * Closes the dialog from the close icon and leaves the stored selection and pay method as they
     * are.
     */
    private static void setDismissListener(final Dialog dialog,
                                           ImageView mImageViewDismiss) {
        mImageViewDismiss.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * respond click event in payment way: weixin and alipay
     */
    private static void bindPayWayClicks(final RelativeLayout mWeixinRL,
                                         final RelativeLayout mAlipayRL) {
        // Each tap repaints both rows and writes payMethod, 1 for weixin and 2 for alipay. The
        // confirm listener reads that value when it is clicked.
        mWeixinRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                updatePayWayBackground(mWeixinRL, mAlipayRL, true);
                payMethod = 1;
            }
        });
        mAlipayRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                updatePayWayBackground(mWeixinRL, mAlipayRL, false);
                payMethod = 2;
            }
        });
    }


    /**
     * Converts density-independent pixels using the display metrics and truncates to int. For
     * example, 16 dip at density 1.5 is 24 px, and 5 dip at 1.5 is 7.5, cut to 7 px.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    private static int unusedFlag;

    /**
     * Binds the confirm button to order creation: the dialog closes first, then payMethod chooses
     * an Alipay or a Weixin order for selectedServiceId. On a non-null reply the plan name and
     * price come from payList at the row that type picks, and p is passed on as the pay source.
     * Null results and replies that arrive only as a string do nothing.
     */
    private static void setPayClickListener(final Context context,
                                            final Dialog dialog, final Button mPaySureButton,
                                            final List<PayDict> payList, final int type, final int p) {

        mPaySureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // payMethod 2 takes the Alipay branch. Every other value, including the default 1,
                // takes the Weixin branch.
                if (payMethod == 2) {
                    ApolloApi.loadAlipayOrder(UserPreference.getId(), selectedServiceId, new ResultListener<AlipayInfo>() {

                        @Override
                        public void onStringResult(String result, boolean isNetError) {

                        }

                        @Override
                        public void onResult(AlipayInfo result, boolean isNetError) {
                            if (null != result) {
                                // type 1 uses the tapped row, while types 2 and 3 use fixed rows,
                                // and any other type makes no payment call. The static index is
                                // read when the reply arrives rather than when the button is
                                // pressed, and an index past the end of payList throws
                                // IndexOutOfBoundsException.
                                if (type == 1) {
                                    PayManager.getInstance().pay(context,
                                            result.getAliPayOrder(), payList.get(selectedItemIndex).getServiceName(), payList.get(selectedItemIndex).getPrice(), type, p);
                                } else if (type == 2) {
                                    PayManager.getInstance().pay(context,
                                            result.getAliPayOrder(), payList.get(type2ItemIndex).getServiceName(), payList.get(type2ItemIndex).getPrice(), type, p);
                                } else if (type == 3) {
                                    PayManager.getInstance().pay(context,
                                            result.getAliPayOrder(), payList.get(type3ItemIndex).getServiceName(), payList.get(type3ItemIndex).getPrice(), type, p);
                                }
                            }
                        }
                    });

                } else {
                    ApolloApi.loadWeixinOrder(UserPreference.getId(), selectedServiceId, new ResultListener<WeChatInfo>() {

                        @Override
                        public void onStringResult(String result, boolean isNetError) {

                        }

                        @Override
                        public void onResult(WeChatInfo result, boolean isNetError) {

                            if (null != result) {
                                // start order info
                                Intent intent = new Intent(context,
                                        WXPayEntryActivity.class);
                                if (type == 1) {
                                    String serviceName = payList.get(selectedItemIndex)
                                            .getServiceName();
                                    String price = payList.get(selectedItemIndex)
                                            .getPrice();
                                    intent.putExtra("type", 1);
                                    intent.putExtra("serviceName", serviceName);
                                    intent.putExtra("price", price);
                                    intent.putExtra("paySource", p);
                                } else if (type == 2) {
                                    String serviceName = payList.get(type2ItemIndex)
                                            .getServiceName();
                                    String price = payList.get(type2ItemIndex)
                                            .getPrice();
                                    intent.putExtra("type", 2);
                                    intent.putExtra("serviceName", serviceName);
                                    intent.putExtra("price", price);
                                    intent.putExtra("paySource", p);
                                } else if (type == 3) {
                                    String serviceName = payList.get(type3ItemIndex)
                                            .getServiceName();
                                    String price = payList.get(type3ItemIndex)
                                            .getPrice();
                                    intent.putExtra("type", 3);
                                    intent.putExtra("serviceName", serviceName);
                                    intent.putExtra("price", price);
                                    intent.putExtra("paySource", p);
                                }
                                intent.putExtra("orderInf", result.getWeixinPayOrder());
                                context.startActivity(intent);
                            }


                        }
                    });

                }
            }
        });
    }
}
