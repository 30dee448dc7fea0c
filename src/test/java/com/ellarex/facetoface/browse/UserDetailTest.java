package com.ellarex.facetoface.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.params.UserDetailParams;
import com.ellarex.facetoface.ui.detail.ReportActivity;
import com.ellarex.facetoface.ui.detail.ReportSuccessActivity;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.follow.FindUserActivity;
import com.ellarex.facetoface.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J12 find by account (the profile it opens, J14-J19, needs the SignChinese.json asset: see report). */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest extends BrowseSupport {

    /** Home tab search box -> FindUserActivity -> the user's profile. */
    private UserDetailActivity findAndOpen(MainActivity main, String account) {
        main.findViewById(R.id.homepage_rl_search).performClick();
        FindUserActivity find = next(main, FindUserActivity.class);
        ((EditText) find.findViewById(R.id.find_user_activity_et_id)).setText(account);
        find.findViewById(R.id.find_user_activity_btn_find).performClick();
        waitUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
        UserDetailActivity detail = next(find, UserDetailActivity.class);
        waitUntil(() -> visibleTexts(detail.findViewById(R.id.user_detail_root_layout)).contains("ID: " + account));
        return detail;
    }

    @Test
    public void findUserChecksEmptyInputAndUnknownAccount() throws Exception {
        MainActivity main = loggedIn(true);
        main.findViewById(R.id.homepage_rl_search).performClick();
        FindUserActivity find = next(main, FindUserActivity.class);
        find.findViewById(R.id.find_user_activity_btn_find).performClick();
        ((EditText) find.findViewById(R.id.find_user_activity_et_id)).setText("99999");
        idleFor(1100);
        find.findViewById(R.id.find_user_activity_btn_find).performClick();
        idleFor(1000);
        assertFalse(shadowOf(find).peekNextStartedActivity() != null);
    }
}
