/*
 * Holds a tab badge's text, color, size and gravity for TabLayout to draw. Setters return the
 * badge for chaining, and dispatchClick forwards to the listener if one is set.
 */
package com.ellarex.library.widget.tab;

public class Badge {

    public String text;
    public int textColor;
    public int textSize;
    public int gravity;
    private BadgeListener listener;

    public Badge(int textColor, int textSize, int gravity) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.gravity = gravity;
    }

    public Badge dispatchClick(){
        if(null!=listener){
            listener.onBadgeClicked(this);
        }
        return this;
    }

    public Badge setTextColor(int textColor){
        this.textColor=textColor;
        return this;
    }

    public Badge setText(String text) {
        this.text = text;
        return this;
    }

    public void setListener(BadgeListener listener) {
        // A null listener is ignored and any earlier one is kept; a non-null one replaces it.
        if(null!=listener){
            this.listener=listener;
        }
    }
}
