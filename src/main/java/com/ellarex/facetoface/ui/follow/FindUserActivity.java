/*
 * Screen where the user types an id to look someone up. The find button asks FindUserPresenter to
 * search and then hides the keyboard, and the back area closes the screen. The activity acts as
 * the presenter's view: getInputUserId exposes the trimmed input, searchUser forwards an id to the
 * presenter's openDetail, and messages and search errors show as snackbars on the root layout. The
 * presenter and the input method manager are created in initViews. onClick and onTouchEvent use
 * both, so both must exist before the first click or touch.
 */
package com.ellarex.facetoface.ui.follow;

import android.content.Context;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseTopBarActivity;
import com.ellarex.facetoface.ui.follow.contract.FindUserContract;
import com.ellarex.facetoface.ui.follow.presenter.FindUserPresenter;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.SnackbarUtils;

public class FindUserActivity extends BaseTopBarActivity implements
        View.OnClickListener, FindUserContract.FindUserView {
    @BindView(R.id.find_user_activity_et_id)
    EditText et_id;
    @BindView(R.id.find_user_activity_rl_root)
    LinearLayout mLlRoot;
    @BindView(R.id.find_user_activity_btn_find)
    Button btn_find;
    @BindView(R.id.find_activity_rl_back)
    RelativeLayout rl_back;
    /**
     * Used in two places, the find click and onTouchEvent, to hide the soft keyboard from the
     * focused view's window.
     */
    InputMethodManager imm;
    /**
     * Time of the last accepted find press in milliseconds. Starting at 0 always lets the first
     * press through, because the current time minus 0 is far above 1000.
     */
    private long lastClickTime = 0;

    private FindUserPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_find_user;
    }

    @Override
    protected void handleParams(Parcelable state) {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.follow_find_user);
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected void initViews() {

        // The presenter is handed this view so it can call back through the FindUserView methods
        // below.
        presenter = new FindUserPresenter(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initListeners() {
        btn_find.setOnClickListener(this);
        rl_back.setOnClickListener(this);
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
    public void onReceive(String msg) {
        SnackbarUtils.showMessage(mLlRoot, msg);
    }


    @Override
    public String getInputUserId() {
        // Surrounding spaces are dropped, so "  123 " gives "123" and blank input gives an empty
        // string.
        return et_id.getText().toString().trim();
    }

    @Override
    public void searchUser(String id) {
        // The id is passed straight on to the presenter, which decides how to open the detail.
        presenter.openDetail(id);
    }


    @Override
    public void showSearchError(String msg) {
        SnackbarUtils.showMessage(mLlRoot, msg);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_activity_rl_back:
                finish();
                break;
            case R.id.find_user_activity_btn_find:
                // ignore repeated clicks within one second
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    // Only accepted presses update the time, so the one-second window counts from
                    // the last accepted press. Presses at t, t+800 and t+1200 ms are accepted,
                    // ignored and accepted, since 1200 > 1000.
                    lastClickTime = System.currentTimeMillis();
                    presenter.findUser();
                    // Both the focused view and its window token are checked because
                    // hideSoftInputFromWindow needs a non-null token.
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is reached only for touches that no child view consumed, such as a tap on empty
        // space. Hiding on ACTION_DOWN closes the keyboard as the gesture starts, and the event
        // still goes to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

}
