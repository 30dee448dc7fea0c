// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

import java.io.File;

/**
 * Image body. The thumbnail URL follows the remote URL (the stand-in makes no thumbnails).
 */
public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(File imageFile) {
        super(imageFile == null ? null : imageFile.getAbsolutePath());
    }

    EMImageMessageBody(String localPath) {
        super(localPath);
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }

    @Override
    EMMessageBody copy() {
        EMImageMessageBody body = new EMImageMessageBody((String) null);
        body.setRemoteUrl(getRemoteUrl());
        return body;
    }
}
