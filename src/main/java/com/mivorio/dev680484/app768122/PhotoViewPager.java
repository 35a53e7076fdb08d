/*
 * ViewPager that records the item passed to the two-argument setCurrentItem in pendingSelection, a
 * nullable Integer, before delegating.
 */
package com.mivorio.dev680484.app768122;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager. It remembers the page last asked for until the page is selected.
 */
public class PhotoViewPager extends ViewPager {
    Integer pendingSelection;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Set before super so the value is in place if listeners run during the call.
        pendingSelection = item;
        super.setCurrentItem(item, smoothScroll);
    }
}
