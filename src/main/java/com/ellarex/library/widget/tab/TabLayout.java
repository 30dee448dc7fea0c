/*
 * Builds a horizontal row of equal-width tabs from TabItem data, each tab an icon above a title
 * with an optional badge overlay. Callers add tabs, may set the selected index, then call
 * buildTabs, which creates every child view from scratch. A click on another tab stores its index,
 * rebuilds the whole row so colors and icons follow it, then notifies the listener.
 */
package com.ellarex.library.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellarex.library.ImageDefaults;
import com.ellarex.library.util.UiUtils;

public class TabLayout extends LinearLayout {

    /**
     * Keys are insertion indices 0, 1, 2..., so a key is also the tab's position in the row.
     */
    private SparseArrayCompat<TabItem> tabs;
    private int selectedPos;
    private int backgroundColor;
    private int tabTextColor;
    private int tabSelectTextColor;
    /**
     * Held in pixels; buildTabs applies it with COMPLEX_UNIT_PX so it is not scaled a second time.
     */
    private float tabTextSize;
    private int tabPadding;
    private int tabShowSelectColor;
    private OnTabSelectedListener tabListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ImageDefaults.Attrs
                .TabLayout, defStyleAttr, 0);
        backgroundColor = a.getColor(ImageDefaults.Attrs.TabLayout_backgroundColor, Color.WHITE);
        tabTextColor = a.getColor(ImageDefaults.Attrs.TabLayout_tabTextColor, Color.LTGRAY);
        tabSelectTextColor = a.getColor(ImageDefaults.Attrs.TabLayout_tabSelectTextColor, Color
                .BLACK);
        tabShowSelectColor = a.getColor(ImageDefaults.Attrs.TabLayout_tabShowSelectColor, Color
                .parseColor("#fd698b"));
        // The 12sp default is converted to pixels here, for example 24px at a scaled density of 2.
        tabTextSize = a.getDimension(ImageDefaults.Attrs.TabLayout_tabTextSize, TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics
                        ()));
        tabPadding = (int) a.getDimension(ImageDefaults.Attrs.TabLayout_tabPadding, 0);
        selectedPos = a.getInteger(ImageDefaults.Attrs.TabLayout_tabDefaultPos, 0);
        a.recycle();
        setOrientation(HORIZONTAL);
        if (backgroundColor != 0) {
            setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Only stores the index; the row shows it after the next buildTabs.
     */
    public TabLayout setSelectedPos(int pos) {
        selectedPos = pos;
        return this;
    }

    public TabLayout addTab( TabItem tabItem) {
        if (null == tabs) {
            tabs = new SparseArrayCompat<>();
        }
        if (null != tabItem) {
            // Using the current size as the key appends, so after two tabs the next one gets key
            // 2. Null items are skipped.
            tabs.put(tabs.size(), tabItem);
        }
        return this;
    }

    /**
     * Must follow at least one addTab, since tabs is only created there. Old children are removed
     * first because this also runs on every selection change.
     */
    public void buildTabs() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            final TabItem tab = tabs.get(i);
            if (null == tab) {
                continue;
            }
            final FrameLayout frameLayout = new FrameLayout(getContext());
            final TextView textView = new TextView(getContext());
            // The third tab uses its own selected text color
            if(i==2){
                textView.setTextColor(i == selectedPos ? tabShowSelectColor : tabTextColor);
            }else{
                textView.setTextColor(i == selectedPos ? tabSelectTextColor : tabTextColor);
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            textView.setGravity(Gravity.CENTER);
            textView.setText(TextUtils.isEmpty(tab.title) ? "" : tab.title);
            Drawable top = getResources().getDrawable(i == selectedPos ? tab.selectedIcon : tab
                    .normalIcon);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set here to
            // its minimum size.
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            textView.setCompoundDrawables(null, top, null, null);
            textView.setCompoundDrawablePadding(tabPadding);
            frameLayout.addView(textView);
            final Badge badge = tab.badge;
            if (null != badge) {
                final TextView badgeView;
                badgeView = new TextView(getContext());
                badgeView.setText(badge.text);
                badgeView.setTextColor(badge.textColor);
                // This overload reads the value as sp, while the title size above is set in
                // pixels.
                badgeView.setTextSize(badge.textSize);
                badgeView.setGravity(Gravity.CENTER);
                badgeView.setBackgroundResource(ImageDefaults.Values.shape_circle_red);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = badge.gravity;
                lp.setMargins(0, 0, UiUtils.dp2px(getContext(), 20), 0);
                frameLayout.addView(badgeView, lp);
                // Rebinds the Badge to this build's view and replaces any earlier listener. Hiding
                // affects only this view; a later buildTabs makes a new one from the same Badge
                // data.
                badge.setListener(new BadgeListener() {
                    @Override
                    public void onBadgeClicked(Badge badge) {
                        badgeView.setVisibility(GONE);
                        requestLayout();
                    }
                });
            }
            frameLayout.setTag(i);
            frameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) frameLayout.getTag();
                    // A click on the current tab does nothing. selectedPos changes before the
                    // rebuild so the new views read it, and the listener runs after the rebuild.
                    if (position != selectedPos) {
                        selectedPos = position;
                        buildTabs();
                        if (tabListener != null) {
                            tabListener.onTabSelected(selectedPos);
                        }
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly, so four tabs each take a quarter.
            addView(frameLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener){
        if(null!=listener){
            tabListener=listener;
        }
    }
}
