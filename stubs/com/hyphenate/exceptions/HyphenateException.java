// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.exceptions;

/**
 * Checked error of the chat SDK, for example a missing message attribute.
 */
public class HyphenateException extends Exception {

    /**
     * errorCode is dropped here; the SDK's exception keeps it for getErrorCode().
     */
    public HyphenateException(int errorCode, String description) {
        super(description);
    }

    public HyphenateException(String description) {
        this(-1, description);
    }
}
