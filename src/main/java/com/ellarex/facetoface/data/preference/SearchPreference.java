/*
 * Saves a search country and a comma-separated language string to the pre_search file and rebuilds
 * them as a SearchCriteria. The country is passed through unchanged, or null if it was never
 * saved. The language string is split into a list, which is empty when nothing is stored.
 */
package com.ellarex.facetoface.data.preference;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.model.SearchCriteria;
import com.ellarex.library.util.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPreference {

    private SearchPreference() {
    }

    public static final String NAME = "pre_search";
    private static final String LANGUAGE = "search_language", COUNTRY = "search_country";
    private static Context mContext = BaseApplication.getAppContext();

    public static void saveSearchCountry(String value) {
        SharedPrefsUtils.putString2(mContext, NAME, COUNTRY, value);
    }

    public static void saveSearchLanguage(String value) {
        SharedPrefsUtils.putString2(mContext, NAME, LANGUAGE, value);
    }

    public static SearchCriteria getSearchCriteria() {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setCountry(SharedPrefsUtils.getString2(mContext, NAME, COUNTRY, null));

        List<String> spokenLanguage = new ArrayList<String>();
        String languageStr = SharedPrefsUtils.getString2(mContext, NAME, LANGUAGE, null);
        // A null or empty stored value skips splitting and leaves the list empty.
        if (!TextUtils.isEmpty(languageStr)) {
            // "en,fr" gives [en, fr]. String.split drops trailing empty pieces, so "en," gives
            // [en], but "en,,fr" keeps an empty middle item.
            String[] split = languageStr.split(",");
            // A string made only of commas, such as ",", splits to an empty array, so this guard
            // leaves the list empty.
            if (split.length > 0) {
                for (String item : split) {
                    spokenLanguage.add(item);
                }
            }
        }
        criteria.setSpokenLanguage(spokenLanguage);
        return criteria;
    }

}
