/*
 * Loads asset photos through Glide into a caller's target and keeps each delivered bitmap as a
 * drawable keyed by asset path. The first call for a path starts a load and returns null; once
 * Glide delivers, the listener stores the drawable, and later calls return it without loading. One
 * process-wide instance is shared through getInstance.
 */
package com.mivorio.dev680484.app768122;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The app's shared image loader: loads photos from the assets through Glide and keeps the last
 * ones it delivered, so a photo seen before is handed back at once.
 */
public class CaptionHelper {
    private static CaptionHelper instance;

    private final Context context;
    /**
     * An LruCache with no sizeOf counts entries, so it holds the 32 most recently used drawables
     * and evicts the oldest beyond that.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(32);

    private CaptionHelper(Context context) {
        // Keeps the application context, since the instance sits in a static field for the life of
        // the process.
        this.context = context.getApplicationContext();
    }

    public static synchronized CaptionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionHelper(context);
        }
        return instance;
    }

    /**
     * Returns the asset's drawable if it was loaded before; else starts loading it into target
     * and returns null.
     */
    public BitmapDrawable loadDrawable(final String assetPath, Target<Bitmap> target) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                    .listener(new RequestListener<Uri, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide pass the failure on to the target;
                            // nothing is cached, so the next call for this path tries again.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target,
                                boolean isFromMemoryCache, boolean isFirstResource) {
                            drawables.put(assetPath, new BitmapDrawable(context.getResources(), resource));
                            // Returning false lets Glide still deliver the bitmap to the target
                            // after it is cached.
                            return false;
                        }
                    }).into(target);
        }
        return drawable;
    }
}
