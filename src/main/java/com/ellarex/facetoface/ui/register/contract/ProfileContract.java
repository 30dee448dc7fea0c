/*
 * Declares the view side of a profile form, which supplies the entered name, birthday and city as
 * strings.
 */
package com.ellarex.facetoface.ui.register.contract;

import com.ellarex.facetoface.base2.ContextCallback;

public interface ProfileContract {
    interface ProfileView extends ContextCallback {
        String getName();
        String getBirthday();
        String getCity();
    }
}
