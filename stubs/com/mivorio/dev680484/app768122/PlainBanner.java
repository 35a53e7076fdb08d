// Stand-in for the ad service's banner (ads are not rebuilt here): a plain labelled strip.
package com.mivorio.dev680484.app768122;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class PlainBanner extends TextView {
    public PlainBanner(Context context, AdConfig.Placement placement) {
        super(context);
        setText(R.string.ad_label);
        setTag(placement);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF000000);
        setBackgroundResource(R.color.ad_background);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
