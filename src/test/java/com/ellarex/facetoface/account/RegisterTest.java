/*
 * Two first-screen checks. One registers with a single tap through the shared helper and compares
 * the account stored on the device with the backend's record of it. The other finds the agreement
 * text's clickable spans, clicks the one whose covered text matches each expected page, and checks
 * the title and the URL loaded on the web screen that opens.
 */
package com.ellarex.facetoface.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.CommonWebActivity;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.register.CompleteInfoActivity;
import com.ellarex.facetoface.ui.register.FirstPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One-tap registration on the first screen, then the profile step; the first screen's agreement links. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestSupport {

    @Test
    public void oneTapRegistrationSavesTheNewAccountAndOpensCompleteInfo() throws Exception {
        // false picks female, as the assertion below confirms.
        CompleteInfoActivity completeInfo = registerNewUser(false);
        assertFalse(completeInfo.isFinishing());
        String account = UserPreference.getAccount();
        assertFalse(TextUtils.isEmpty(account));
        assertFalse(TextUtils.isEmpty(UserPreference.getPassword()));
        assertFalse("female was chosen", UserPreference.isMale());
        // the backend holds the same account, with a random nickname
        assertTrue(backend.state().find(account) != null);
        // The nickname is chosen by the backend, and the device stores the same string.
        assertEquals(backend.state().find(account).nickName, UserPreference.getNickname());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() throws Exception {
        FirstPageActivity first = (FirstPageActivity) start(launcherActivity());
        TextView terms = first.findViewById(R.id.register_xieyi);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two spans are expected, and any extra span fails here before anything is
        // clicked.
        assertEquals(2, links.length);
        // Each row holds the span's covered text, the expected screen title and the expected URL.
        String[][] pages = {{"《用户协议》", "用户协议", "http://www.app.example/legal/user_terms.jsp"},
                {"《隐私政策》", "隐私政策", "http://www.app.example/legal/privacy.jsp"}};
        for (String[] page : pages) {
            // Spans are matched by the text they cover, not by index, so their order does not
            // matter.
            for (ClickableSpan link : links) {
                String linked = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
                if (linked.equals(page[0])) link.onClick(terms);
            }
            CommonWebActivity web = next(first, CommonWebActivity.class);
            assertEquals(page[1], ((TextView) web.findViewById(R.id.common_web_tv_title)).getText().toString());
            // The WebView shadow reports the last URL the page asked to load.
            assertEquals(page[2], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
