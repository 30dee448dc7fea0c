// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate;

/**
 * Connection state of the chat client. The stand-in reports onConnected after a login; with no
 * server it has no connection to lose, so onDisconnected does not come.
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
