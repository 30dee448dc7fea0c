// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate;

/**
 * Connection state of the chat client. The stand-in reports onConnected after a login and
 * onDisconnected when a test calls EMClient.disconnectForTest(int).
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
