package com.ellarex.facetoface.chat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The test device has a notification sound: Robolectric's RingtoneManager finds none and answers
 * null, which a phone with its default sounds never does.
 */
@Implements(RingtoneManager.class)
public class ShadowNotificationSound {

    @Implementation
    protected static Ringtone getRingtone(Context context, Uri uri) {
        return ReflectionHelpers.callConstructor(Ringtone.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(boolean.class, true));
    }
}
