/*
 * Landing screen for quick sign-up, where the user picks a gender and registers under a nickname
 * fetched from the server, or opens the login screen instead. initData starts a looping background
 * animation, turns the two 《…》 titles in the agreement text into links to web pages, and keeps the
 * paste field's cursor at its end. initViews prefetches the nickname into a field that the
 * register button either uses directly or fetches again when it is still empty. After a successful
 * registration the user info is saved, a FinishEvent is posted, CompleteInfoActivity is opened and
 * preference flags are set. A RegisterAndLoginFinish event closes this activity.
 */
package com.ellarex.facetoface.ui.register;

import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.base.CommonWebActivity;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.NickName;
import com.ellarex.facetoface.data.model.Register;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.FinishEvent;
import com.ellarex.facetoface.event.RegisterAndLoginFinish;
import com.ellarex.facetoface.params.WebPageArgs;
import com.ellarex.facetoface.ui.login.LoginActivity;
import com.ellarex.library.dialog.LoadingDialog;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FirstPageActivity extends BaseFragmentActivity implements View.OnClickListener {
    @BindView(R.id.firstpage_activity_iv_bg)
    ImageView iv_bg;
    @BindView(R.id.register_login)
    TextView tv_login;
    @BindView(R.id.register)
    Button btn_register;
    @BindView(R.id.iv_male)
    ImageView iv_male;
    @BindView(R.id.rl_male)
    RelativeLayout rl_male;
    @BindView(R.id.iv_female)
    ImageView iv_female;
    @BindView(R.id.rl_female)
    RelativeLayout rl_female;
    @BindView(R.id.register_xieyi)
    TextView tv_xieyi;
    @BindView(R.id.tv_clip)
    TextView tv_clip;
    @BindView(R.id.et_clip)
    EditText et_clip;
    /**
     * Nickname from the server, set by the prefetch in initViews or by the refetch on a register
     * tap; while null or empty, a register tap fetches it before registering.
     */
    private String nickName;
    /**
     * Selected gender passed to register; it starts true, so a user who never taps a gender option
     * registers as male.
     */
    private boolean male = true;
    /**
     * Guard against double taps on the register button: it is cleared on a tap and set back to
     * true 1000 ms later.
     */
    private boolean clickable = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_firstpage;
    }

    @Override
    protected boolean needsStatusBar() {
        return true;
    }

    /**
     * Returning true opts this screen into EventBus, which onEvent relies on to receive
     * RegisterAndLoginFinish.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleParams(Parcelable extra) {

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }


    @Override
    protected void initData() {
        startBackgroundAnimation();
        String content = tv_xieyi.getText().toString();
        if (!TextUtils.isEmpty(content) && content.length() > 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ActivityNavigator.getInstance().startActivityWithParcelable(FirstPageActivity.this, CommonWebActivity.class, new WebPageArgs(getString(R.string.user_agreement),"http://www.app.example/legal/user_terms.jsp", false));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.main_color));
                }
            },
                    content.indexOf("《"), content.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ActivityNavigator.getInstance().startActivityWithParcelable(FirstPageActivity.this, CommonWebActivity.class, new WebPageArgs(getString(R.string.privacy_agreement), "http://www.app.example/legal/privacy.jsp",false));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.main_color));
                }
            },
                    content.lastIndexOf("《"), content.lastIndexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
            // links would not open.
            tv_xieyi.setMovementMethod(new LinkMovementMethod());
            tv_xieyi.setText(ssb);
        }
        et_clip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    // Moves the cursor to the end after every change, so text set from the
                    // clipboard leaves the caret after the last digit rather than at the start.
                    et_clip.setSelection(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListeners() {
        btn_register.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        rl_male.setOnClickListener(this);
        rl_female.setOnClickListener(this);
        tv_clip.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // Prefetches the nickname so that a later register tap can usually skip a round trip; a
        // null result leaves nickName unset and the tap fetches it again.
        ApolloApi.loadNickName(new ResultListener<NickName>() {
            @Override
            public void onResult(NickName obj, boolean isNetError) {
                if (obj != null) {
                    nickName = obj.getNickName();
                }
            }

            @Override
            public void onStringResult(String str, boolean isNetworkError) {

            }
        });
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_login:
                ActivityNavigator.getInstance().startActivity(context, LoginActivity.class);
                break;
            case R.id.register:
                if (clickable) {
                    // The flag is cleared before any work, and the main-thread Handler restores it
                    // after one second, so taps within that second are ignored.
                    clickable = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickable = true;
                        }
                    }, 1000);
                    // The dialog is shown before either path; register's callbacks or the fetch's
                    // onStringResult hide it.
                    LoadingDialog.show(getSupportFragmentManager());
                    if (!TextUtils.isEmpty(nickName)) {
                        register();
                    } else {
                        ApolloApi.loadNickName(new ResultListener<NickName>() {
                            @Override
                            public void onResult(NickName obj, boolean isNetError) {
                                if (obj != null) {
                                    nickName = obj.getNickName();
                                    // register is chained inside the callback so it runs only
                                    // after nickName has a value.
                                    register();
                                }
                            }

                            @Override
                            public void onStringResult(String str, boolean isNetworkError) {
                                LoadingDialog.hide();
                                ToastUtils.showToast(context, TextUtils.isEmpty(str) ? getString(R.string.tip_error) : str);
                            }
                        });
                    }
                }
                break;
            case R.id.rl_male:
                // Backgrounds are swapped only when the selection changes; tapping the option that
                // is already selected does nothing.
                if (!male) {
                    rl_male.setBackgroundResource(R.drawable.checked_first_page);
                    rl_female.setBackgroundResource(R.drawable.uncheck_first_page);
                    male = true;
                }
                break;
            case R.id.rl_female:
                if (male) {
                    rl_female.setBackgroundResource(R.drawable.checked_first_page);
                    rl_male.setBackgroundResource(R.drawable.uncheck_first_page);
                    male = false;
                }
                break;
            case R.id.tv_clip:
                // Pastes the clipboard only if it is non-empty and all digits; for example
                // "123456" is copied into et_clip, while "ab12" is ignored.
                if (!TextUtils.isEmpty(UiUtils.getClipboardText(context)) && TextUtils.isDigitsOnly(UiUtils.getClipboardText(context))) {
                    et_clip.setText(UiUtils.getClipboardText(context));
                }
                break;
        }
    }

    private void register() {
        // Sends the nickname and the gender flag; both callbacks hide the loading dialog first.
        ApolloApi.register(nickName, male, "", new ResultListener<Register>() {
            @Override
            public void onResult(Register obj, boolean isNetError) {
                LoadingDialog.hide();
                UserBase userBase = obj.getUserBase();
                if (userBase != null) {
                    // The user info is saved only when the response carries it, but the success
                    // steps below run either way.
                    UserPreference.saveUserInfo(userBase);
                }
                // FinishEvent is posted before CompleteInfoActivity is started, and the
                // registered, guided and invite-code flags are written to UserPreference
                // afterwards.
                EventBus.getDefault().post(new FinishEvent());
                ActivityNavigator.getInstance().startActivity(context, CompleteInfoActivity.class);
                UserPreference.registered();
                UserPreference.guided();
                UserPreference.setInviteCode(true);
            }

            @Override
            public void onStringResult(String str, boolean isNetworkError) {
                LoadingDialog.hide();
                // A network failure shows a fixed network message; otherwise the server's text is
                // shown, falling back to tip_empty when it is empty.
                if (isNetworkError) {
                    ToastUtils.showToast(FirstPageActivity.this, getString(R.string.tip_network_error));
                } else {
                    ToastUtils.showToast(FirstPageActivity.this, TextUtils.isEmpty(str) ? getString(R.string.tip_empty) : str);
                }
            }
        });
    }


    @Subscribe
    public void onEvent(RegisterAndLoginFinish event) {
        finish();
    }


    private void startBackgroundAnimation() {
        // true makes the scale and translate animations share a single interpolator, so they move
        // in step.
        AnimationSet animationSet = new AnimationSet(true);
        // Scales from 1.0 to 1.2 around a pivot at 10% of the image's width and height, so the
        // image grows mostly toward the right and bottom.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f,
                1.2f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        scaleAnimation.setDuration(7000);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        animationSet.addAnimation(scaleAnimation);
        // Shifts the image up to 100 px left; with REVERSE and INFINITE each cycle takes 7 s out
        // and 7 s back, running together with the zoom.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f,
                -100f, 0f, 0f);
        translateAnimation.setDuration(7000);
        translateAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        translateAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        animationSet.addAnimation(translateAnimation);
        iv_bg.startAnimation(animationSet);

    }

}
