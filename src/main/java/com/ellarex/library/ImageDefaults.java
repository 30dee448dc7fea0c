package com.ellarex.library;

import java.util.Arrays;

/**
 * The resource ids the library's own classes default to. The library ships no resources of its
 * own, so every id here is a framework one (android.R) and works in any host app.
 */
public final class ImageDefaults {

    private ImageDefaults() {
    }

    /**
     * Drawable ids.
     */
    public static final class Values {
        /**
         * Placeholder and error image of ImageOptions: a fully transparent drawable, so nothing
         * shows until the real image arrives.
         */
        public static final int full_transform = android.R.color.transparent;
        /**
         * Round red badge background of the tab badges.
         */
        public static final int shape_circle_red = android.R.drawable.ic_notification_overlay;

        private Values() {
        }
    }

    /**
     * Styleable arrays with their indices, in the form TypedArray expects: the attribute ids
     * sorted ascending and each index pointing at its attribute in the sorted array.
     * TabLayout reads framework attributes: android:background (backgroundColor),
     * android:textColor (tabTextColor), android:titleTextColor (tabSelectTextColor),
     * android:subtitleTextColor (tabShowSelectColor), android:textSize (tabTextSize),
     * android:drawablePadding (tabPadding) and android:ttcIndex (tabDefaultPos).
     */
    public static final class Attrs {
        /**
         * Order here is free. TabLayout below is the sorted copy that obtainStyledAttributes
         * needs.
         */
        private static final int[] TAB_LAYOUT_ATTRS = {
                android.R.attr.background,
                android.R.attr.textColor,
                android.R.attr.titleTextColor,
                android.R.attr.subtitleTextColor,
                android.R.attr.textSize,
                android.R.attr.drawablePadding,
                android.R.attr.ttcIndex
        };

        /**
         * Static fields initialize top to bottom, so TabLayout must stay above the index fields.
         * Below them, indexOf would get a null array.
         */
        public static final int[] TabLayout = sorted(TAB_LAYOUT_ATTRS);
        public static final int TabLayout_backgroundColor = indexOf(TabLayout, android.R.attr.background);
        public static final int TabLayout_tabTextColor = indexOf(TabLayout, android.R.attr.textColor);
        public static final int TabLayout_tabSelectTextColor = indexOf(TabLayout, android.R.attr.titleTextColor);
        public static final int TabLayout_tabShowSelectColor = indexOf(TabLayout, android.R.attr.subtitleTextColor);
        public static final int TabLayout_tabTextSize = indexOf(TabLayout, android.R.attr.textSize);
        public static final int TabLayout_tabPadding = indexOf(TabLayout, android.R.attr.drawablePadding);
        public static final int TabLayout_tabDefaultPos = indexOf(TabLayout, android.R.attr.ttcIndex);

        private Attrs() {
        }

        private static int[] sorted(int[] attrs) {
            // Clone so TAB_LAYOUT_ATTRS keeps its declared order.
            int[] copy = attrs.clone();
            Arrays.sort(copy);
            return copy;
        }

        /**
         * Returns -1 only for an id not in the array; every caller passes an id from
         * TAB_LAYOUT_ATTRS.
         */
        private static int indexOf(int[] attrs, int attr) {
            for (int i = 0; i < attrs.length; i++) {
                if (attrs[i] == attr) {
                    return i;
                }
            }
            return -1;
        }
    }
}
