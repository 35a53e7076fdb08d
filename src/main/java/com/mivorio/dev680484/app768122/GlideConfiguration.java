package com.mivorio.dev680484.app768122;

import com.bumptech.glide.f_2;

/**
 * Glide decodes images as ARGB_8888, which keeps full color and alpha per pixel.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(f_2 builder) {
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
