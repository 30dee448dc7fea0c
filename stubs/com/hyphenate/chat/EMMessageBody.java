// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

/**
 * Base of the message bodies (text, image, voice, command).
 */
public abstract class EMMessageBody {

    /** A copy for the recipient's side of a message. */
    abstract EMMessageBody copy();
}
