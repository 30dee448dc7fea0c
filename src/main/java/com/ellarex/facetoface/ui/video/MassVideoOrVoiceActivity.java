/*
 * Runs a mass video or voice invite screen: it starts a VideoCallManager with this activity as its
 * listener, plays the default ringtone, and shows a per-second count plus the elapsed time, price
 * and connected state that the manager reports through the listener callbacks. Shrinking or
 * pressing back turns the screen into a draggable floating button in an overlay window and
 * finishes the activity; tapping that button starts this activity again with the same call type.
 * On API 23 and later the overlay needs the draw-over-other-apps setting, so
 * checkOverlayPermission asks for it through a dialog and the system settings screen, and onResume
 * shows the float view once it is granted. Event bus events can finish the screen or show and hide
 * the floating button.
 */
package com.ellarex.facetoface.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.facetoface.customload.FloatingButton;
import com.ellarex.facetoface.customload.WaterRadarView;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.FinishMassVideoOrVoiceActivity;
import com.ellarex.facetoface.event.MakeViewIsSee;
import com.ellarex.facetoface.params.CallParams;
import com.ellarex.facetoface.ui.dialog.DialogHelper;
import com.ellarex.facetoface.ui.dialog.DoubleButtonListener;
import com.ellarex.facetoface.ui.video.contract.VideoCallContract;
import com.ellarex.facetoface.ui.video.call.VideoCallManager;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;

import org.greenrobot.eventbus.Subscribe;

public class MassVideoOrVoiceActivity extends BaseFragmentActivity implements View.OnClickListener, VideoCallContract.VideoCallListener {
    @BindView(R.id.mass_activity_iv_shrink)
    ImageView iv_shrink;
    @BindView(R.id.mass_activity_iv_avatar)
    WaterRadarView view;
    @BindView(R.id.mass_activity_tv_time)
    TextView tv_time;
    @BindView(R.id.mass_activity_iv_miss)
    ImageView iv_miss;
    @BindView(R.id.mass_activity_tv_person_num)
    TextView tv_person_num;
    @BindView(R.id.mass_activity_tv_price)
    TextView tv_price;
    @BindView(R.id.mass_activity_tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.mass_activity_tv_video_or_voice)
    TextView tv_video_or_voice;
    @BindView(R.id.mass_activity_tv_video_or_voice2)
    TextView tv_video_or_voice2;
    Ringtone ringtone;
    /**
     * Latest raw touch position from the drag handler, with Y shifted up by statusBarHeight before
     * it becomes the overlay's y position.
     */
    float rawX;
    float rawYOffset;
    /**
     * Top of the visible display frame, read in onWindowFocusChanged; it stays 0 until the window
     * first gets focus.
     */
    int statusBarHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatingButton floatView;
    private VideoCallManager videoManager;
    private CallParams callParams;
    private boolean hasOverlayPermission = false;
    private boolean awaitingOverlayPermission = false; // true when waiting for user to enable the setting
    private boolean floatViewShown = false; // true once the float view has been added to the window
    /**
     * Set when the floating button is tapped; onActivityVisible skips removing the float view
     * while it is true, since the tap has already removed it.
     */
    private boolean returnedFromFloat = false;
    /**
     * Becomes true in onCallConnected; until then the miss button only shows a toast instead of
     * ending the call.
     */
    private boolean callConnected = false;
    private int personCount=0;
    /**
     * Each message adds one to personCount, shows it and schedules the next one a second later, so
     * after 5 seconds the view reads 5, until onDestroy drops the pending message.
     */
    private final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            personCount++;
            tv_person_num.setText(String.valueOf(personCount));
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    /**
     * Relies on windowManager and layoutParams from initWindowParams, which initData calls first.
     */
    private void initFloatView() {
        floatView = new FloatingButton(this);

        floatView.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rawX = event.getRawX();
                rawYOffset = event.getRawY()-statusBarHeight;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Places the view's top-left so the finger keeps the same point inside it:
                        // finger at raw (300, 500), a 60 px status bar and a touch at (20, 30) in
                        // the view give x 280 and y 410.
                        layoutParams.x = (int) (rawX - downX);
                        layoutParams.y = (int) (rawYOffset - downY);
                        windowManager.updateViewLayout(v, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutParams.x = (int) (rawX - downX);
                        layoutParams.y = (int) (rawYOffset - downY);
                        windowManager.updateViewLayout(v, layoutParams);
                        downX = 0;
                        downY = 0;
                        break;
                    default:
                        break;
                }
                // Returning false lets the view handle the event as well, so its click and
                // long-click listeners still fire.
                return false;
            }
        });
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new instance gets a CallParams built from the call type alone.
                ActivityNavigator.getInstance().startActivityWithParcelable(MassVideoOrVoiceActivity.this, MassVideoOrVoiceActivity.class, new CallParams(callParams.type));
                removeFloatView();
                returnedFromFloat = true;
            }
        });
        floatView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so releasing after it does not also fire
                // the click listener.
                return true;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
    }

    /**
     * The ringtone is stopped and floatView is added as its own overlay window, not inside this
     * activity's layout, before finish() closes the screen.
     */
    private void showFloatView() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        windowManager.addView(floatView, layoutParams);
        floatViewShown = true;
        finish();
    }

    private void removeFloatView() {
        // WindowManager.removeView throws if the view is not attached, so it is called only on a
        // tap of the shown button or when floatViewShown is set.
        windowManager.removeView(floatView);
    }

    private void initWindowParams() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // API 26 and later use TYPE_APPLICATION_OVERLAY for overlay windows; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable, so key input keeps going to the window underneath while the button
        // floats.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes layoutParams.x and y offsets from the top-left corner, which the
        // drag arithmetic assumes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.startAnimation();
        view.setmImageUrl(UserPreference.getMiddleImage());
        // Here, we check explicitly if the appropriate setting is enabled.
        if (awaitingOverlayPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Settings.canDrawOverlays(this)) {
            // This path runs only after the user was sent to the settings screen; a grant found
            // here shows the float view, which also finishes the activity.
            showFloatView();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending timer message so no further count update reaches a destroyed screen.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mass_video_or_voice;
    }

    @Override
    protected boolean needsStatusBar() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleParams(Parcelable type) {
        callParams = (CallParams) type;
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initData() {
        // initListeners and the touch handler use the manager, window parameters and float view
        // built here, so this must run before them.
        videoManager=new VideoCallManager(this);
        initWindowParams();
        initFloatView();
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) { //play the sound
            ringtone.play();
        }
          // First tick after one second.
          timerHandler.sendEmptyMessageDelayed(1, 1000);

    }

    @Override
    protected void initViews() {
        iv_shrink.setOnClickListener(this);
        iv_miss.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // callParams must be non-null; type 1 selects call type "1" with video labels, any other
        // value "2" with voice labels.
        if (callParams.type==1) {
            videoManager.setCallType("1");
            tv_video_or_voice.setText(getString(R.string.video_video));
            tv_video_or_voice2.setText(getString(R.string.video_video));
        } else {
            videoManager.setCallType("2");
            tv_video_or_voice.setText(getString(R.string.user_detail_voice));
            tv_video_or_voice2.setText(getString(R.string.user_detail_voice));
        }
        // Started only after the call type has been set.
        videoManager.start();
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
            case R.id.mass_activity_iv_shrink:
                // When the permission is not yet known, checkOverlayPermission either opens the
                // dialog or only records an existing grant, and in that case the float view
                // appears on the next tap.
                if (hasOverlayPermission){
                    showFloatView();
                }else{
                    checkOverlayPermission();
                }
                break;
            case R.id.mass_activity_iv_miss:
                if (callConnected){
                    if (ringtone != null && ringtone.isPlaying()) {
                        ringtone.stop();
                    }
                    // Both saved times are reset to 0 before leaving.
                    DataPreference.saveTime(0L);
                    DataPreference.saveCurrentTime(0L);
                    finish();
                }else{
                    // Before the call connects, this button cannot end the invite; it only shows a
                    // toast.
                    Toast.makeText(this, getString(R.string.message_cancel_invite), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sets hasOverlayPermission when drawing over other apps is already allowed or the API level
     * has no such setting; otherwise a dialog leads either to the settings screen or to closing
     * this screen.
     */
    private void checkOverlayPermission() {
        // Older than M, no check required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the setting is false, we need to ask the user to enable it.
            if (!Settings.canDrawOverlays(this)) {
                DialogHelper.showDoubleButtonDialog(getSupportFragmentManager(), getString(R.string.permission_confirm),
                        getString(R.string.open_suspension_permission), getString(R.string.confirm), getString(R.string.cancel),
                        false, new DoubleButtonListener() {
                            @Override
                            public void onLeftClick(View view) {
                                // Begin intent that displays the appropriate settings screen
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // The grant is checked later in onResume, using the
                                // awaitingOverlayPermission flag set next.
                                startActivityForResult(intent, 100);
                                awaitingOverlayPermission = true;
                            }

                            @Override
                            public void onRightClick(View view) {
                                // Declining the permission stops the ringtone and closes the
                                // invite screen.
                                if (ringtone != null && ringtone.isPlaying()) {
                                    ringtone.stop();
                                }
                                finish();
                            }
                        });
            } else {
                // If true, the user has previously enabled the setting.
                hasOverlayPermission = true;
            }
        } else {
            hasOverlayPermission = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: a known or just-found grant turns it into the
        // float view, and otherwise the ringtone stops and the permission dialog flow runs.
        checkOverlayPermission();
        if (hasOverlayPermission) {
            showFloatView();
        }else{
            if (ringtone != null && ringtone.isPlaying()) {
                ringtone.stop();
            }
            checkOverlayPermission();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onCallStatus(String s) {
    }

    @Override
    public void onTimeChanged(long elapsedTime) {
        // elapsedTime is in milliseconds and is cut to whole seconds, so 65,432 ms is formatted as
        // 65 seconds.
        tv_time.setText(DateTimeUtils.formatDuration(elapsedTime / 1000, 2));
    }

    @Override
    public void onCallEnded() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        finish();
    }

    @Override
    public void onActivityVisible() {
        // The float view can only have been added when drawing over other apps is allowed,
        // so it is only removed when the permission is granted and it was actually shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)
                && floatView != null && windowManager != null && floatViewShown && !returnedFromFloat) {
            removeFloatView();
        }
    }

    @Override
    public void showPrice(String price) {
        tv_price.setText(price);
    }

    @Override
    public void onCallConnected() {
        // From here the miss button ends the call instead of showing a toast; its icon becomes the
        // red stop icon and the cancel label is hidden.
        callConnected = true;
        iv_miss.setImageResource(R.drawable.stop_icon_red);
        tv_cancle.setVisibility(View.GONE);
    }

    @Override
    public void setFloatViewVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        if (visible) floatView.setVisibility(View.VISIBLE);
        else floatView.setVisibility(View.GONE);
    }
    /**
     * Delivered because isEventBusEnabled returns true; it stops the ringtone and closes the
     * screen.
     */
    @Subscribe
    public void onEvent(FinishMassVideoOrVoiceActivity v){
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        finish();
    }
    @Subscribe
    public void onEvent(MakeViewIsSee makeViewIsSee){
        if (makeViewIsSee!=null) {
            Log.e("AAAAAAA", "onEvent: =========2222================" + makeViewIsSee.getSeeState());
            // A see state of 1 shows the floating button, any other value hides it, and a null
            // event is ignored.
            if (makeViewIsSee.getSeeState()==1){
                floatView.setVisibility(View.VISIBLE);
            }else{
                floatView.setVisibility(View.GONE);
            }
        }
    }
}
