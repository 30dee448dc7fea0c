/*
 * Stores the count from a UserBean as an int in the pre_bean file. getBeanCount returns 0 when
 * nothing has been saved.
 */
package com.ellarex.facetoface.data.preference;

import android.content.Context;

import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.model.UserBean;
import com.ellarex.library.util.SharedPrefsUtils;

public class BeanPreference {
    private BeanPreference() {
    }

    public static final String NAME = "pre_bean";
    public static final String BEAN_COUNT = "bean_count";
    private static Context mContext = BaseApplication.getAppContext();

    public static void saveUserBean(UserBean bean) {
        // A null bean leaves the stored count unchanged.
        if (bean != null) {
            setBeanCount(bean.getCounts());
        }
    }

    public static void setBeanCount(int value) {
        SharedPrefsUtils.putInt2(mContext, NAME, BEAN_COUNT, value);
    }

    public static int getBeanCount() {
        return SharedPrefsUtils.getInt2(mContext, NAME, BEAN_COUNT, 0);
    }

}
