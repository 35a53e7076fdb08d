// Stand-in for the ad service's interstitial (ads are not rebuilt here). It has no ad to show:
// a load request stays unfilled, so show() always runs the pending action at once.
package com.mivorio.dev680484.app768122;

import android.app.Activity;
import android.content.Context;

public class PlainInterstitialHelper extends InterstitialHelperBase {
    private int state = AdState.DISABLED;

    @Override
    protected boolean canLoad(Context context) {
        return context != null;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected void load() {
        state = AdState.LOADING;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return isAvailable() && !activity.isFinishing();
    }

    @Override
    protected boolean tryShow(Activity activity) {
        return canShow(activity);
    }

    @Override
    protected int getState() {
        return state;
    }
}
