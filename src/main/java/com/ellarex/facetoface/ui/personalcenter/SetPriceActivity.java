/*
 * Screen where the user sets video and voice call prices with two pairs of linked seek bars,
 * confirms them through VoicePresenter, and can start a mass video or voice send or open the gift
 * request screen. Each bar's progress is the price minus 10, and moving either bar of a pair moves
 * its twin and rewrites the price label. The two enabled flags are reset on each onResume and
 * cleared again by the countdown callbacks. Send clicks check those flags, and the voice path also
 * checks a timestamp in DataPreference that both send paths write. A send sets user preferences,
 * calls the presenter and opens MassVideoOrVoiceActivity with CallParams 1 for video or 2 for
 * voice.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseTopBarActivity;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.params.CallParams;
import com.ellarex.facetoface.params.PriceParams;
import com.ellarex.facetoface.ui.personalcenter.contract.BalanceContract;
import com.ellarex.facetoface.ui.personalcenter.presenter.VoicePresenter;
import com.ellarex.facetoface.ui.video.MassVideoOrVoiceActivity;
import com.ellarex.library.dialog.LoadingDialog;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 设置价格界面
 */
public class SetPriceActivity extends BaseTopBarActivity implements View.OnClickListener, BalanceContract.BalanceContractView {
    @BindView(R.id.setting_range_seekBar)
    SeekBar settingRangeSeekBar;
    @BindView(R.id.setting_range_seekBar2)
    SeekBar settingRangeSeekBar2;
    @BindView(R.id.set_price_tv_sure)
    TextView tv_sure;//确认
    @BindView(R.id.setting_range_seekBar_voice)
    SeekBar seekBarVoice;
    @BindView(R.id.setting_range_seekBar_voice2)
    SeekBar seekBarVoice2;
    @BindView(R.id.set_price_rl_back)
    RelativeLayout rl_back;//返回
    @BindView(R.id.activity_set_price_ll_video_zhuanqian)
    LinearLayout ll_video_zhuanqian;//发起视频批量轰炸
    @BindView(R.id.activity_set_price_tv_video_price)
    TextView tv_video_price;//视频轰炸展示金币
    @BindView(R.id.activity_set_price_ll_voice_zhuanqian)
    LinearLayout ll_voice_zhuanqian;//发起语音批量轰炸
    @BindView(R.id.activity_set_price_tv_voice_price)
    TextView tv_voice_price;//语音轰炸展示金币
    @BindView(R.id.activity_set_price_ll_gifts_zhuanqian)
    LinearLayout ll_gifts_zhunaqian;//索要礼物

    /**
     * Created in initViews and then used by the confirm button, the two send helpers and onResume,
     * so onResume depends on initViews having run first.
     */
    private VoicePresenter voicePresenter;
    /**
     * Gate the video and voice send rows; setUserId and setAmount clear them, and onResume sets
     * them back to true.
     */
    private boolean videoEnabled = true;
    private boolean voiceEnabled = true;
    /**
     * Formatted remaining wait, stored together with the flag clear and shown in the "wait" toast
     * in onClick.
     */
    private String videoWaitTime;
    private String voiceWaitTime;

    /**
     * Stored by handleParams; videoPrice is a numeric string, while voicePrice is already an int.
     */
    private PriceParams priceParams;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_price;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // onEvent(SingleLoginFinishEvent) below must receive events, so registration is on.
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.person_price_set);
    }

    @Override
    protected boolean needsStatusBar() {
        return true;
    }

    @Override
    protected void handleParams(Parcelable params) {
        priceParams = (PriceParams) params;
    }

    @Override
    protected void initViews() {
        // When videoPrice is empty, the whole pre-fill is skipped, voicePrice included, and the
        // bars keep their layout progress.
        if (!TextUtils.isEmpty(priceParams.videoPrice)) {
            // The cast drops any fraction, e.g. "25.5" gives 25.5 - 10 = 15.5, which becomes
            // progress 15, while the label below still shows "25.5" until a bar moves.
            settingRangeSeekBar.setProgress((int) (Double.parseDouble(priceParams.videoPrice) - 10));
            settingRangeSeekBar2.setProgress((int) (Double.parseDouble(priceParams.videoPrice) - 10));
            seekBarVoice.setProgress(priceParams.voicePrice - 10);
            seekBarVoice2.setProgress(priceParams.voicePrice - 10);
            tv_video_price.setText(priceParams.videoPrice);
            tv_voice_price.setText(String.valueOf(priceParams.voicePrice));
        }

        // The confirm button only triggers the presenter; the prices reach it through
        // getAccountName and getAccountNumber.
        voicePresenter = new VoicePresenter(this);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voicePresenter.startSending();
            }
        });
    }

    @Override
    protected void initListeners() {
        settingRangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirror the value onto the twin bar. That bar's listener sets this one back to
                // the same value, and Android's ProgressBar ignores an unchanged progress, so the
                // exchange stops after one round.
                settingRangeSeekBar2.setProgress(progress);
                // The label is progress plus 10, e.g. progress 0 shows 10 and progress 15 shows
                // 25.
                tv_video_price.setText((progress + 10) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        settingRangeSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mirroring in the other direction, so whichever video bar the user drags,
                // both bars and the label agree.
                settingRangeSeekBar.setProgress(progress);
                tv_video_price.setText((progress + 10) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Voice pair works like the video pair, with the same +10 offset.
                seekBarVoice2.setProgress(progress);
                tv_voice_price.setText((progress + 10) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarVoice2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBarVoice.setProgress(progress);
                tv_voice_price.setText((progress + 10) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Back, video send, voice send and gift rows all go through onClick below; the confirm
        // button has its own listener in initViews.
        rl_back.setOnClickListener(this);
        ll_video_zhuanqian.setOnClickListener(this);
        ll_voice_zhuanqian.setOnClickListener(this);
        ll_gifts_zhunaqian.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String content) {

    }

    @Override
    public void hideLoading() {
        LoadingDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onRefresh() {
        LoadingDialog.hide();
    }

    @Override
    public void showLoading() {
        super.showNetworkError();
    }

    /**
     * Exposes the current video price label text through the contract's getAccountName.
     */
    @Override
    public String getAccountName() {
        return tv_video_price.getText().toString();
    }

    @Override
    public void onSubmit() {
        Toast.makeText(SetPriceActivity.this, "价格修改成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Exposes the current voice price label text through the contract's getAccountNumber.
     */
    @Override
    public String getAccountNumber() {
        return tv_voice_price.getText().toString();
    }

    /**
     * Takes a remaining video countdown, keeps its formatted form for the toast and blocks video
     * sends until the next onResume.
     */
    @Override
    public void setUserId(long countDown) {
        videoWaitTime = AppUtils.formatMinutesOrHours(countDown);
        videoEnabled = false;
    }

    /**
     * Same as setUserId, but for the voice send row.
     */
    @Override
    public void setAmount(long countDown) {
        voiceWaitTime = AppUtils.formatMinutesOrHours(countDown);
        voiceEnabled = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_price_rl_back:
                finish();
                break;
            case R.id.activity_set_price_ll_video_zhuanqian://发起视频轰炸
                // The video path has no two-minute check, but it still stamps the current time,
                // which the voice branch below reads.
                if (videoEnabled) {
                    String voice_price = tv_video_price.getText().toString();
                    if (!TextUtils.isEmpty(voice_price) && voice_price.length() > 0) {
                        startVideoSending();
                        DataPreference.saveCurrentTime(System.currentTimeMillis());
                    }
                } else {
                    Toast.makeText(this, "请在" + videoWaitTime + "后拨打", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_set_price_ll_voice_zhuanqian://发起语音轰炸
                // Sends only if the flag is still set and the voice price label has text.
                if (voiceEnabled) {
                    String voice_price = tv_voice_price.getText().toString();
                    if (!TextUtils.isEmpty(voice_price) && voice_price.length() > 0) {
                        // Shared stamp: 0 means no pending window, so the first voice send goes
                        // ahead and starts one.
                        long time = DataPreference.getCurrentTime();
                        if (time == 0) {
                            startVoiceSending();
                            DataPreference.saveCurrentTime(System.currentTimeMillis());
                        } else {
                            // Example: a stamp 60,000 ms old is under 120,000, so the toast shows
                            // and nothing is sent; at 150,000 ms the send goes ahead.
                            if ((System.currentTimeMillis() - time) < (2 * 60 * 1000)) {
                                Toast.makeText(SetPriceActivity.this, getString(R.string.sending_voice), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startVoiceSending();
                            // After a send past the window, the stamp goes back to 0, so the next
                            // voice click sends at once and stamps again.
                            DataPreference.saveCurrentTime(0);
                        }
                    }
                } else {
                    Toast.makeText(this, "请在" + voiceWaitTime + "后拨打", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_set_price_ll_gifts_zhuanqian://索要礼物
                ActivityNavigator.getInstance().startActivity(context, AskGiftsActivity.class);
                break;
        }
    }

    /**
     * Sets both user preference values to 1, asks the presenter with type "2", calls saveTime(0)
     * and opens the mass call screen with CallParams(2).
     */
    private void startVoiceSending() {
        UserPreference.setQuanFa(1);
        UserPreference.setIsQunFaNum(1);
        voicePresenter.requestSendVoice("2");
        DataPreference.saveTime(0);
        ActivityNavigator.getInstance().startActivityWithParcelable(this, MassVideoOrVoiceActivity.class, new CallParams(2));
    }

    /**
     * Mirror of startVoiceSending using type "1" and CallParams(1).
     */
    private void startVideoSending() {
        UserPreference.setQuanFa(1);
        UserPreference.setIsQunFaNum(1);
        voicePresenter.requestSendVoice("1");
        DataPreference.saveTime(0);
        ActivityNavigator.getInstance().startActivityWithParcelable(this, MassVideoOrVoiceActivity.class, new CallParams(1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdowns are reloaded on every resume. The enabled flags are set back to true
        // first, so only a countdown that is still pending blocks sending again.
        videoEnabled = true;
        voiceEnabled = true;
        voicePresenter.loadVideoCountDown();
        voicePresenter.loadVoiceCountDown();
    }

    /**
     * Default EventBus mode runs this on the posting thread and closes the screen.
     */
    @Subscribe
    public void onEvent(SingleLoginFinishEvent singleLoginFinishEvent) {
        finish();
    }
}
