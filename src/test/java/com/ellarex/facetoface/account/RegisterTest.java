package com.ellarex.facetoface.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.register.CompleteInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: one-tap registration on the first screen, then the profile step. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestSupport {

    @Test
    public void oneTapRegistrationSavesTheNewAccountAndOpensCompleteInfo() throws Exception {
        CompleteInfoActivity completeInfo = registerNewUser(false);
        assertFalse(completeInfo.isFinishing());
        String account = UserPreference.getAccount();
        assertFalse(TextUtils.isEmpty(account));
        assertFalse(TextUtils.isEmpty(UserPreference.getPassword()));
        assertFalse("female was chosen", UserPreference.isMale());
        // the backend holds the same account, with a random nickname
        assertTrue(backend.state().find(account) != null);
        assertEquals(backend.state().find(account).nickName, UserPreference.getNickname());
    }
}
