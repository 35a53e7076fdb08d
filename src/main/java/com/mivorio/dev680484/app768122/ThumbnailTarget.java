/*
 * Glide target that applies a bitmap only if the ImageView's tag still equals the path it was
 * created for, then clears the tag.
 */
package com.mivorio.dev680484.app768122;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Puts a loaded photo into its view only while the view's tag still names that photo's path, so
 * a recycled view never shows a late photo that was meant for its earlier position.
 */
public class ThumbnailTarget extends SimpleTarget<Bitmap> {
    private final ImageView view;
    private final String assetPath;

    public ThumbnailTarget(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        // For example, a view tagged a.jpg and then rebound and tagged b.jpg: the late a.jpg
        // bitmap finds b.jpg and is dropped.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
            view.setTag(null);
        }
    }
}
