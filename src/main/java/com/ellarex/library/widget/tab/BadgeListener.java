/*
 * Callback that dispatchClick runs with the badge that was clicked.
 */
package com.ellarex.library.widget.tab;

public interface BadgeListener {

    void onBadgeClicked(Badge badge);
}
