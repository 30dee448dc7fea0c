/*
 * Callback that TabLayout runs with the index of a newly selected tab.
 */
package com.ellarex.library.widget.tab;

public interface OnTabSelectedListener {
    void onTabSelected(int pos);
}
