// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

import java.io.File;

/**
 * Image body. The thumbnail URL follows the remote URL (the stand-in makes no thumbnails).
 */
public class EMImageMessageBody extends EMFileMessageBody {

    private boolean sendOriginalImage;

    public EMImageMessageBody(File imageFile) {
        super(imageFile == null ? null : imageFile.getAbsolutePath());
    }

    EMImageMessageBody(String localPath, boolean sendOriginalImage) {
        super(localPath);
        this.sendOriginalImage = sendOriginalImage;
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }

    boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    @Override
    EMMessageBody copy() {
        EMImageMessageBody body = new EMImageMessageBody((String) null, sendOriginalImage);
        body.setRemoteUrl(getRemoteUrl());
        return body;
    }
}
