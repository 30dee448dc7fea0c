/*
 * Stores one Parcelable under a fixed key in a new Bundle for fragment arguments, and reads it
 * back from the same key.
 */
package com.ellarex.library.util;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Fragment相关帮助
 */
public class FragmentArguments {
    private final static String FRAGMENT_ARGUMENT_PARCELABLE_KEY = "fragment_argument";

    /**
     * 创建包含可Parcelable的Bundle
     */
    public static Bundle createArguments(Parcelable parcelable) {
        Bundle bundle = new Bundle();

        bundle.putParcelable(FRAGMENT_ARGUMENT_PARCELABLE_KEY, parcelable);

        return bundle;
    }

    /**
     * 获取存在Bundle的Parcelable参数
     */
    public static Parcelable getArgument(Bundle bundle) {
        // A null bundle yields null instead of throwing.
        if (bundle != null) {
            return bundle.getParcelable(FRAGMENT_ARGUMENT_PARCELABLE_KEY);
        }

        return null;
    }
}
