/*
 * Fills the screens' ad slots with banners and drives the interstitial through one static helper
 * that ActivityStarter shows and tests may swap. init must run before ads show: it fills the
 * helper's shared static context, local broadcast manager and audio receiver once, then asks for a
 * load. Every closed or failed interstitial asks for the next one through onInterstitialFinished.
 */
package com.mivorio.dev680484.app768122;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

/**
 * Puts banners into the screens' ad slots and keeps the interstitial shown before a screen opens.
 * The ad service itself is the stand-in in stubs/.
 */
public final class AdManager {
    /**
     * Package-visible and not final so a test can put its own helper here and restore the old one
     * afterwards.
     */
    static InterstitialHelperBase interstitial = new PlainInterstitialHelper();

    private AdManager() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, AdConfig.Placement.CONTENT);
    }

    /** Replaces whatever the slot holds with a new banner; a screen without a slot gets none. */
    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(new PlainBanner(activity, placement));
        }
    }

    /** Registers the audio receiver once and starts loading the first interstitial. */
    public static void init() {
        // The receiver field doubles as the done flag, so a second init only asks for another load
        // and never registers a second receiver.
        if (InterstitialHelperBase.audioReceiver == null) {
            InterstitialHelperBase.appContext = MivorioApplication.getInstance();
            InterstitialHelperBase.localBroadcast = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            // The receiver compares the action itself; it is registered for that same action.
            InterstitialHelperBase.localBroadcast.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        }
        loadInterstitial();
    }

    /** Called when an interstitial closed or could not show: the next one is loaded. */
    public static void onInterstitialFinished() {
        loadInterstitial();
    }

    private static void loadInterstitial() {
        // Loads only when no ad is ready and the helper allows it; with a helper that never
        // reports one ready, each finish asks for a new load.
        if (!interstitial.isAvailable() && interstitial.canLoad(InterstitialHelperBase.appContext)) {
            interstitial.load();
        }
    }
}
