// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

import java.io.File;

/**
 * Voice body: an audio file and its length in seconds.
 */
public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        this(voiceFile == null ? null : voiceFile.getAbsolutePath(), length);
    }

    EMVoiceMessageBody(String localPath, int length) {
        super(localPath);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    EMMessageBody copy() {
        EMVoiceMessageBody body = new EMVoiceMessageBody((String) null, length);
        body.setRemoteUrl(getRemoteUrl());
        return body;
    }
}
