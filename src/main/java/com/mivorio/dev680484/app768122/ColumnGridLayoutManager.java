/*
 * A grid layout manager that, on tablets, changes the span count so columns stay close to the
 * width they would have if the requested count split the whole screen. Attaching stores a weak
 * reference to the RecyclerView and recomputes the count. If the view has no width yet, a one-shot
 * global layout listener recomputes after layout. Every setSpanCount call records the count in
 * columnCount, which is the target for the next recomputation.
 */
package com.mivorio.dev680484.app768122;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager{
    protected int columnCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns the target unchanged when detached, not yet laid out, or on a non-tablet device.
     */
    protected final int computeSpanCount(int spanCountTarget) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        if( recyclerView == null )
            return spanCountTarget;
        if( recyclerView.getWidth() == 0 )
        {
            final ViewTreeObserver vto = recyclerView.getViewTreeObserver();
            // Adds a new listener each time the width is still 0; each listener removes itself on
            // its first layout pass.
            vto.addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCountTarget;
        }
        final Context context = recyclerView.getContext();
        if( !DeviceUtils.isTablet(context) )
            return spanCountTarget;

        final int recyclerViewWidth = recyclerView.getWidth();
        final int targetColumnWidth = DeviceUtils.getScreenWidth(context) / spanCountTarget;

        int spanCount = spanCountTarget;
        // minD holds the best distance so far and pminD the previous one; counts are tried upward
        // from the target, up to nine of them.
        int minD = Integer.MAX_VALUE;
        int pminD = minD;
        // Screen 1200 with target 3 gives a target column width of 400. With a 1600 view: 3 columns
        // → d 133, 4 → d 0, 5 → d 80 > both, so stop; result 4.
        for( int i = 0; i < 9; ++i )
        {
            int sc = spanCountTarget + i;
            int w = recyclerViewWidth / sc;
            int d = Math.abs(w - targetColumnWidth);
            if( d < minD )
            {
                minD = d;
                spanCount = sc;
            }
            else if( d > minD && d > pminD)
                break;
            pminD = d;
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // The weak reference keeps the manager from holding the view alive.
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        // Clearing the reference makes computeSpanCount return its target unchanged while
        // detached.
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Computed counts are recorded too, so later recomputations start from the last applied
        // count rather than the constructor's value.
        columnCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;
        public SpanCountUpdater(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }
        @Override
        public final void onGlobalLayout() {
            // The removal method has a different name before Jelly Bean.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(columnCount));
        }
    }
}
