/*
 * An ImageView that sizes itself from its drawable's proportions. Measuring starts from the spec
 * sizes minus padding. It may cap that space at a fraction of a chosen ancestor's size, then fixes
 * width, height or both from the drawable's intrinsic size and passes exact specs to ImageView.
 * All settings are read once from XML attributes in the constructor and never change.
 */
package com.mivorio.dev680484.app768122;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean widthDriven;
    private final boolean heightDriven;
    private final int parentViewId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AspectRatioImageView, defStyleAttr, 0);

        // Attribute index 0 is a bit set: bit 1 makes width drive height, bit 2 makes height drive
        // width, and both bits fit the drawable inside the available box.
        widthDriven = ((a.getInt(0, 0) & 1) == 1);
        heightDriven = ((a.getInt(0, 0) & 2) == 2);
        // -1 means no ancestor id, which turns the size cap off.
        parentViewId = a.getResourceId(2, -1);
        widthRatio = a.getFloat(3, 1.f);
        heightRatio = a.getFloat(1, 1.f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        int paddingVertical = getPaddingTop() + getPaddingBottom();

        // The spec size is used whatever the spec mode, so the available space can come out zero
        // or negative when the spec carries no size.
        double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingHorizontal;
        double availableHeight = MeasureSpec.getSize(heightMeasureSpec)- paddingVertical;

        if( parentViewId != -1 )
        {
            // With both ratios at 1.0 the ancestor walk is skipped, so an ancestor id alone never
            // caps anything.
            if( widthRatio != 1.0 || heightRatio != 1.0 )
            {
                // Walks up the parent chain and stops at the first view whose id matches; only
                // that ancestor is used.
                for( View v = (View)getParent(); v != null; v = (View)v.getParent() )
                {
                    if( v.getId() == parentViewId )
                    {
                        ViewGroup.LayoutParams parentLP = v.getLayoutParams();
                        if (parentLP != null) {
                            // A positive fixed layout size wins over the measured size. Example:
                            // parent width 1000, ratio 0.5, horizontal padding 20 gives maxWidth
                            // 480.
                            double maxWidth = (parentLP.width > 0 ? parentLP.width : v.getMeasuredWidth())
                                    * widthRatio - paddingHorizontal;
                            double maxHeight = parentLP.height > 0
                                    ? parentLP.height * heightRatio - paddingVertical
                                    : v.getMeasuredHeight() * heightRatio - paddingVertical;

                            // The cap only ever shrinks the space, and a non-positive cap is
                            // ignored, for example when the ancestor has not been measured yet.
                            if (maxWidth > 0.0 && availableWidth > maxWidth)
                                availableWidth = maxWidth;
                            if (maxHeight > 0.0 && availableHeight > maxHeight)
                                availableHeight = maxHeight;
                        }
                        break;
                    }
                }
            }
        }

        final Drawable d = getDrawable();
        if( d != null )
        {
            if( widthDriven && heightDriven ) {
                double w = d.getIntrinsicWidth();
                double h = d.getIntrinsicHeight();
                // Drawables without an intrinsic size report a non-positive value, which falls
                // through to default measuring.
                if (w > 0.0 && h > 0.0) {
                    // The smaller scale keeps both sides inside the box. Example: 600x400
                    // available and a 300x300 drawable give scales 2.0 and 1.33, so the result is
                    // 400x400 plus padding.
                    double scale = Math.min(Math.abs(availableWidth / w),
                            Math.abs(availableHeight / h));

                    // Adding .5 before the int cast rounds to the nearest pixel.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (w * scale + .5) + paddingHorizontal, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (h * scale + .5) + paddingVertical, MeasureSpec.EXACTLY));
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else if( widthDriven )
            {
                double w = d.getIntrinsicWidth();
                if(w > 0.0) {
                    double h = d.getIntrinsicHeight();
                    // The width spec passes through unchanged and only the height is forced.
                    // Example: 300 available width and a 200x100 drawable give height 150 plus
                    // vertical padding.
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int) (availableWidth * h / w + .5) + paddingVertical, MeasureSpec.EXACTLY));
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else if( heightDriven )
            {
                double h = d.getIntrinsicHeight();
                if(h > 0.0)
                {
                    double w = d.getIntrinsicWidth();
                    // Mirror of the width-driven case: the height spec is kept and the width
                    // becomes availableHeight times w/h plus horizontal padding.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (availableHeight * w / h + .5) + paddingHorizontal, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
