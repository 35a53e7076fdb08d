/*
 * Plain int constants for the four states a helper's getState reports; their comments say which
 * states run the pending action at once and which wait for the ad.
 */
package com.mivorio.dev680484.app768122;

/**
 * The states an interstitial helper reports through getState.
 */
public final class AdState {
    /** An ad is being fetched. */
    public static final int LOADING = 0;
    /** An ad is on screen; its dismissal or failure runs the pending action. */
    public static final int SHOWING = 1;
    /** Ads are off: the pending action runs at once. */
    public static final int DISABLED = 2;
    /** The ad gives no callback when it closes: the pending action runs at once. */
    public static final int NO_CALLBACK = 3;

    private AdState() {
    }
}
