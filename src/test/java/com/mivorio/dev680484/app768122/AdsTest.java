/*
 * Robolectric tests of the ad flow: banners in the screens' slots and their reload on return,
 * ActivityStarter's single start under each interstitial state, the audio receiver's pause
 * handling and AudioItem's parcel round trip. A scripted helper replaces AdManager.interstitial
 * where needed, and an @After method puts back the helper present when the test instance was
 * built.
 */
package com.mivorio.dev680484.app768122;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** An interstitial whose state and show result the test sets, counting the loads asked for. */
    static class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * The test sets these directly: state is what getState returns, shows answers both canShow
         * and tryShow, and loads counts load calls.
         */
        int state;
        boolean shows;
        int loads;

        protected boolean canLoad(Context context) {
            return true;
        }

        protected boolean isAvailable() {
            // Never ready, so every load request that AdManager makes reaches load.
            return false;
        }

        protected void load() {
            loads++;
        }

        protected boolean canShow(Activity activity) {
            return shows;
        }

        protected boolean tryShow(Activity activity) {
            return shows;
        }

        protected int getState() {
            return state;
        }
    }

    private final InterstitialHelperBase standIn = AdManager.interstitial;

    @After
    public void restoreStandIn() {
        // AdManager.interstitial is static, so without this a scripted helper would leak into
        // later tests.
        AdManager.interstitial = standIn;
    }

    @Test
    public void screensPutABannerInTheirSlotAndRefreshItWhenTheUserComesBack() {
        for (ActivityController<? extends Activity> controller : new ActivityController[]{
                Robolectric.buildActivity(Gallery135334.class).setup(),
                Robolectric.buildActivity(Gallery135334_Content.class).setup()}) {
            LinearLayout slot = controller.get().findViewById(R.id.contentAdLayout);
            View banner = slot.getChildAt(0);
            assertTrue(banner instanceof PlainBanner);
            assertEquals(AdConfig.Placement.CONTENT, banner.getTag());
            // Stopping and restarting calls onRestart and so refreshAds; the slot must then hold
            // one child, a new banner.
            controller.pause().stop().restart().start().resume();
            assertEquals(1, slot.getChildCount());
            assertNotSame(banner, slot.getChildAt(0));
        }
    }

    private static int starts(Activity activity) {
        int count = 0;
        // getNextStartedActivity pops each recorded start, so this also empties the queue for the
        // next check.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            count++;
        }
        return count;
    }

    @Test
    public void activityStarterOpensTheScreenOnceWhateverTheInterstitialDoes() {
        Activity activity = Robolectric.buildActivity(Gallery135334.class).setup().get();
        Intent intent = new Intent(activity, Gallery135334_Content.class);
        ScriptedInterstitial ad = new ScriptedInterstitial();
        AdManager.interstitial = ad;

        // A disabled interstitial tells AdManager once, which loads the next one once.
        ad.state = AdState.DISABLED;
        ActivityStarter.start(activity, intent);
        assertEquals(1, starts(activity));
        assertEquals(1, ad.loads);

        ad.state = AdState.NO_CALLBACK;
        ad.shows = true;
        // NO_CALLBACK with a shown ad still starts at once, since no dismissal will follow.
        ActivityStarter.start(activity, intent);
        assertEquals(1, starts(activity));

        ad.state = AdState.LOADING;
        ad.shows = false;
        // A LOADING helper that cannot show runs the start at once.
        ActivityStarter.start(activity, intent);
        assertEquals(1, starts(activity));

        // A shown ad opens the screen when it is dismissed or fails, and only once.
        ad.state = AdState.SHOWING;
        ad.shows = true;
        ActivityStarter.start(activity, intent);
        // Nothing starts while the ad is on screen.
        assertEquals(0, starts(activity));
        int loads = ad.loads;
        ad.onDismissed();
        ad.onDismissed();
        assertEquals(1, starts(activity));
        // Two dismissals give two loads, though only the first runs the start.
        assertEquals(loads + 2, ad.loads);
        ActivityStarter.start(activity, intent);
        // A failure after a fresh start also runs it exactly once.
        ad.onFailed();
        assertEquals(1, starts(activity));
    }

    @Test
    public void audioReceiverTakesAPauseOnlyWhileAwaitingIt() {
        // Registers the receiver with the application's LocalBroadcastManager, the same one
        // fetched below.
        AdManager.init();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // Carries the action the receiver was registered with and the state extra set to the name
        // of PlaybackState.Paused.
        Intent paused = new Intent("").putExtra("", "Paused");

        InterstitialHelperBase.awaitingAudioPaused = false;
        // sendBroadcastSync delivers before returning, so the flag can be checked right away.
        broadcasts.sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.awaitingAudioPaused);

        InterstitialHelperBase.awaitingAudioPaused = true;
        // Another action does not reach the receiver, so the wait is kept.
        broadcasts.sendBroadcastSync(new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.awaitingAudioPaused);
        broadcasts.sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.awaitingAudioPaused);
        // Both extras share one name here, so the pause carries no AudioItem.
        assertNull(InterstitialHelperBase.pendingItem);
    }

    @Test
    public void audioItemParcels() {
        Parcel parcel = Parcel.obtain();
        // Reads one item from the empty parcel, writes it back, rewinds and reads again; only the
        // type after the round trip and newArray's length are checked.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertTrue(AudioItem.CREATOR.createFromParcel(parcel) instanceof AudioItem);
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
