/*
 * Turns tag names picked in a ProfileView into keys through DataPreference.getPersonMapKey and
 * sends them, comma-joined, with two ApolloApi calls. saveTags needs three names from the view and
 * then opens MainActivity. saveTagSelection accepts one, two or three names filled from the front.
 * Both ApolloApi callbacks leave the reply unused. The view's context must be an Activity, because
 * the constructor casts it.
 */
package com.ellarex.facetoface.ui.register.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.register.contract.ProfileContract;

public class TagPresenter {
    private ProfileContract.ProfileView view;
    private Activity activity;

    public TagPresenter(ProfileContract.ProfileView view) {
        this.view = view;
        activity = (Activity) view.getContext();
    }

    public void saveTags() {
        if (TextUtils.isEmpty(view.getName()) ||
                TextUtils.isEmpty(view.getBirthday()) ||
                TextUtils.isEmpty(view.getCity())) {
            Toast.makeText(activity, "请选择3个标签", Toast.LENGTH_SHORT).show();
        } else {
            // The view's name, birthday and city getters supply the three tag names. Each is
            // looked up with argument 5, whereas saveTagSelection uses 4.
            String nameKey = DataPreference.getPersonMapKey(view.getName(), 5);
            String birthdayKey = DataPreference.getPersonMapKey(view.getBirthday(), 5);
            String cityKey = DataPreference.getPersonMapKey(view.getCity(), 5);
            // Only the first key is checked; if it is empty nothing is sent. Empty second or third
            // keys are still joined, giving for example "a,,c". The switch to MainActivity below
            // runs in every branch, sent or not.
            if (!TextUtils.isEmpty(nameKey)) {
                saveTagsRemote(nameKey + "," + birthdayKey + "," + cityKey);
                syncTags(nameKey + "," + birthdayKey + "," + cityKey);
            }

            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

    }

    /**
     * Three input patterns are accepted: name1 alone, name1 and name2, or all three. A gap, such
     * as an empty name1 with name2 set, or name1 and name3 without name2, falls through to the
     * toast asking for 1 to 3 tags.
     */
    public void saveTagSelection(String name1, String name2, String name3) {
        if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2) && !TextUtils.isEmpty(name3)) {
            String nameKey1 = DataPreference.getPersonMapKey(name1, 4);
            String nameKey2 = DataPreference.getPersonMapKey(name2, 4);
            String nameKey3 = DataPreference.getPersonMapKey(name3, 4);
            if (!TextUtils.isEmpty(nameKey1)) {
                saveTagsRemote(nameKey1 + "," + nameKey2 + "," + nameKey3);
                syncTags(nameKey1 + "," + nameKey2 + "," + nameKey3);
            }
        } else if (!TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2) && TextUtils.isEmpty(name3)) {
            String nameKey1 = DataPreference.getPersonMapKey(name1, 4);
            if (!TextUtils.isEmpty(nameKey1)) {
                saveTagsRemote(nameKey1);
                syncTags(nameKey1);
            }
        } else if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2) && TextUtils.isEmpty(name3)) {
            String nameKey1 = DataPreference.getPersonMapKey(name1, 4);
            String nameKey2 = DataPreference.getPersonMapKey(name2, 4);
            if (!TextUtils.isEmpty(nameKey1)) {
                saveTagsRemote(nameKey1 + "," + nameKey2);
                syncTags(nameKey1 + "," + nameKey2);
            }
        } else {
            Toast.makeText(activity, "请选择1~3个标签", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveTagsRemote(String tags) {
        // The user id comes from UserPreference. The two literal arguments are passed unchanged,
        // and the reply is discarded.
        ApolloApi.updateUserTags(UserPreference.getId(), "remoteId", "17", tags, new ResultListener<BaseModel>() {
            @Override
            public void onStringResult(String data, boolean isNetError) {

            }

            @Override
            public void onResult(BaseModel data, boolean isNetError) {

            }
        });
    }

    private void syncTags(String tags) {
        ApolloApi.uploadUserTags(tags, new ResultListener<String>() {
            @Override
            public void onStringResult(String data, boolean isNetError) {

            }

            @Override
            public void onResult(String data, boolean isNetError) {
                // handleTags has an empty body, so the upload reply changes nothing in the app.
                handleTags(data, isNetError);
            }

            private void handleTags(String data, boolean isNetError) {
            }
        });
    }
}
