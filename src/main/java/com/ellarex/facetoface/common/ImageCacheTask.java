package com.ellarex.facetoface.common;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ellarex.facetoface.data.preference.UserPreference;

import java.io.File;

/**
 * Downloads an image at full size in the background and records the local file path for its URL in
 * user preferences.
 */
public class ImageCacheTask extends AsyncTask {

    private final Context context;

    private String imageUrl;

    public ImageCacheTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // First param is the URL string (a raw execute(url) hands over an Object[]).
        return loadImageFile((String) params[0]);
    }

    protected File loadImageFile(String... params) {
        imageUrl = params[0];
        File imageFile = null;

        // Any download failure yields null, and then nothing is saved.
        try {
            imageFile = Glide.with(context)
                    .load(imageUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
        }

        return imageFile;
    }

    @Override
    protected void onPostExecute(Object result) {
        saveCachePath((File) result);
    }

    protected void saveCachePath(File resource) {
        if (resource != null) {
            String savePath = resource.getPath();
            // Uses the URL stored during the background call, so an instance handles one URL.
            UserPreference.setCacheIg(imageUrl, savePath);
        }
    }
}
