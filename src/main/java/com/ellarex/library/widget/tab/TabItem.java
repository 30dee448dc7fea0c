/*
 * Plain data for one tab: a title, normal and selected drawable resource ids, and an optional
 * badge.
 */
package com.ellarex.library.widget.tab;

public class TabItem {
    public String title;
    public int normalIcon;
    public int selectedIcon;
    public Badge badge;

    public TabItem(String title, int normalIcon, int selectedIcon) {
        this.title = title;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
    }
}
