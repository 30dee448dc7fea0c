// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

import java.io.File;

/**
 * Body with a file attachment: a local path on this device and a remote URL. The stand-in has no
 * file server: on send, the remote URL becomes the {@code file://} URI of the local file, and
 * EMChatManager.downloadAttachment resolves such URIs back to a local path.
 */
public abstract class EMFileMessageBody extends EMMessageBody {

    private String localUrl;
    private String remoteUrl;

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** Where the attachment is fetched from; tests set it on incoming image and voice messages. */
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    static String toFileUri(String path) {
        return "file://" + new File(path).getAbsolutePath();
    }

    /** The local file a remote URL points at, or null when it is not a reachable local file. */
    static File localFileOf(String remoteUrl) {
        if (remoteUrl == null || remoteUrl.isEmpty()) {
            return null;
        }
        String path = remoteUrl.startsWith("file://") ? remoteUrl.substring("file://".length()) : remoteUrl;
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{local=" + localUrl + ", remote=" + remoteUrl + "}";
    }
}
