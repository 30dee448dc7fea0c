/*
 * Lets the user pick one of four report reasons and submit it for the user id received in
 * handleParams. Each reason row sets reasonCode, and updateSelection recolors the labels and
 * enables submit once a reason is chosen. Submit disables the button and hands the id and the
 * code, as a String, to ReportPresenter. onReceive re-enables the button and shows the presenter's
 * message.
 */
package com.ellarex.facetoface.ui.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.params.UserDetailParams;
import com.ellarex.facetoface.ui.detail.contract.PhotoContract;
import com.ellarex.facetoface.ui.detail.presenter.ReportPresenter;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.util.ToastUtils;

/**
 * 举报用户：从四个理由中选一个（色情低俗、违法暴力、暴恐血腥、政治敏感），提交后进入举报成功页。
 * 理由编号 1~4 作为 reasonCode 发送。
 */
public class ReportActivity extends BaseFragmentActivity<UserDetailParams> implements PhotoContract.PhotoView2, View.OnClickListener {

    LinearLayout ll_root;
    RelativeLayout rl_back;
    LinearLayout ll_seqingdilu;
    TextView tv_seqingdilu;
    LinearLayout ll_weifabaoli;
    TextView tv_weifabaoli;
    LinearLayout ll_baokongxuexing;
    TextView tv_baokongxuexing;
    LinearLayout ll_zhengzhimingan;
    TextView tv_zhengzhimingan;
    Button btn_submit;

    /**
     * Text color of the chosen reason; every other reason uses COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FD698B");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private ReportPresenter presenter;
    /**
     * Stays null when no params arrive, and submit then just closes the screen.
     */
    private String reportUserId;
    // 0 表示还没有选择
    private int reasonCode = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleParams(UserDetailParams params) {
        // Null params leave reportUserId null.
        if (params != null) {
            reportUserId = params.userId;
        }
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        presenter = new ReportPresenter(this);
        // Runs at setup with reasonCode 0, so all labels start in COLOR_NORMAL and submit starts
        // disabled.
        updateSelection();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        rl_back.setOnClickListener(this);
        ll_seqingdilu.setOnClickListener(this);
        ll_weifabaoli.setOnClickListener(this);
        ll_baokongxuexing.setOnClickListener(this);
        ll_zhengzhimingan.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_activity_rl_back:
                finish();
                break;
            case R.id.report_activity_ll_seqingdilu:
                reasonCode = 1;
                updateSelection();
                break;
            case R.id.report_activity_ll_weifabaoli:
                reasonCode = 2;
                updateSelection();
                break;
            case R.id.report_activity_ll_baokongxuexing:
                reasonCode = 3;
                updateSelection();
                break;
            case R.id.report_activity_ll_zhengzhimingan:
                reasonCode = 4;
                updateSelection();
                break;
            case R.id.report_activity_btn_submit:
                // A second guard beside the disabled button: with code 0, a toast asks for a
                // reason and nothing is sent.
                if (reasonCode == 0) {
                    ToastUtils.showToast(this, "请选择举报理由");
                    return;
                }
                if (reportUserId == null) {
                    finish();
                    return;
                }
                // 防止重复提交，请求结束后由举报成功页接替
                btn_submit.setEnabled(false);
                // The code is sent as a String, so reason 3 becomes "3".
                presenter.report(reportUserId, String.valueOf(reasonCode));
                break;
        }
    }

    private void updateSelection() {
        // Exactly one label is highlighted for codes 1 to 4, and none for 0.
        tv_seqingdilu.setTextColor(reasonCode == 1 ? COLOR_SELECTED : COLOR_NORMAL);
        tv_weifabaoli.setTextColor(reasonCode == 2 ? COLOR_SELECTED : COLOR_NORMAL);
        tv_baokongxuexing.setTextColor(reasonCode == 3 ? COLOR_SELECTED : COLOR_NORMAL);
        tv_zhengzhimingan.setTextColor(reasonCode == 4 ? COLOR_SELECTED : COLOR_NORMAL);
        btn_submit.setEnabled(reasonCode != 0);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onReceive(String msg) {
        // Re-enables submit so the user can send again after a message arrives.
        btn_submit.setEnabled(true);
        SnackbarUtils.showMessage(ll_root, msg);
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {
    }

    /**
     * Re-enables submit only when a reason is chosen, the same rule updateSelection applies.
     */
    @Override
    protected void onNetworkRestored() {
        // 断网时允许稍后重新提交
        btn_submit.setEnabled(reasonCode != 0);
    }
}
