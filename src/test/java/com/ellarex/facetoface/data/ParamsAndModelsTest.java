package com.ellarex.facetoface.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.data.model.SearchUserList;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.ui.video.VideoInviteActivity2;
import com.ellarex.library.util.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The values screens hand each other, and the backend's answers as ApolloApi parses them. */
@RunWith(RobolectricTestRunner.class)
public class ParamsAndModelsTest extends AppTestSupport {

    @Test
    public void inviteParamsReachTheNextScreenUnderTheNamesItReads() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InviteParams sent = new InviteParams(true, 10002L, "10002", "小雨", "http://server.example:9092/a.png", 1, 1);
        sent.setChannelId("ch-7");
        ActivityNavigator.getInstance().startActivityWithParcelable(from, VideoInviteActivity2.class, sent);
        Intent intent = shadowOf(from).getNextStartedActivity();

        // across screens the system writes the intent to a parcel and reads it back
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(InviteParams.class.getClassLoader());
        Activity to = Robolectric.buildActivity(Activity.class, received).get();
        InviteParams read = ActivityNavigator.getInstance().getParcelableExtra2(to);

        assertTrue(read.isInvited);
        assertEquals(10002L, read.remoteUserId);
        assertEquals("10002", read.account);
        assertEquals("小雨", read.nickname);
        assertEquals("http://server.example:9092/a.png", read.avatarUrl);
        assertEquals(1, read.type);
        assertEquals(1, read.inviteType);
        assertEquals("ch-7", read.channelId);
    }

    @Test
    public void dailyHotAnswerIsParsedIntoUsers() {
        final AtomicReference<SearchUserList> answer = new AtomicReference<>();
        ApolloApi.loadDailyHot(new ResultListener<SearchUserList>() {
            @Override
            public void onResult(SearchUserList bean, boolean isNetSuccess) {
                answer.set(bean);
            }

            @Override
            public void onStringResult(String string, boolean isNetSuccess) {
                throw new AssertionError(string);
            }
        });
        waitUntil(() -> answer.get() != null);
        assertEquals("1", answer.get().getIsSucceed());
        assertFalse(answer.get().getSearchUserList().isEmpty());
        for (SearchUser user : answer.get().getSearchUserList()) {
            assertTrue(user.getUesrId() > 0);
            assertNotNull(user.getNickName());
            assertEquals(user.getNickName(), backend.state().user(user.getUesrId()).nickName);
        }
    }
}
