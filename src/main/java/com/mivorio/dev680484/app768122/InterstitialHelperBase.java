/*
 * Base for interstitial ad helpers. Subclasses supply loading, showing and a state code, and this
 * class runs the caller's pending action and then notifies AdManager. show stores the action; when
 * the state is DISABLED it runs the action at once, otherwise it calls tryShow. If tryShow fails
 * or the state is NO_CALLBACK, the action also runs at once; otherwise onDismissed or onFailed
 * runs it later. A nested receiver records the item from a paused playback broadcast while
 * awaitingAudioPaused is set.
 */
package com.mivorio.dev680484.app768122;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mivorio.dev680484.app768122.audioPlayerService.PlaybackState;

public abstract class InterstitialHelperBase {

	protected abstract boolean canLoad(Context context);

	protected abstract boolean isAvailable();

	protected abstract void load();

	protected abstract boolean canShow(Activity activity);

	protected abstract boolean tryShow(Activity activity);

	protected abstract int getState();

	/**
	 * Static, so these fields are shared by every helper and by the receiver.
	 */
	static boolean awaitingAudioPaused = false;
	static AudioItem pendingItem;
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) { 
				if ("".equals(intent.getAction())) {
					String state = intent.getStringExtra("");
					PlaybackState playbackState = PlaybackState.valueOf(state);
					switch (playbackState) {
					case Paused:
						if (awaitingAudioPaused) {
							pendingItem = intent.getParcelableExtra("");
							awaitingAudioPaused = false;
						}
						break;
					default:
						break;
	
					}
				}
			}
		}

	}
	static AudioServiceReceiver audioReceiver = null;
	static LocalBroadcastManager localBroadcast = null;
	static Context appContext = null;
	boolean active =  true;

	/**
	 * Optional hook for subclasses; does nothing by default.
	 */
	protected void onActivityReady(Activity activity) {
	}


	public String getTag() {
		return "developer_forgot_about_this_one";
	}
	
	protected final void onFailed() {
		// A failure runs the action only while loading or showing; in other states the action is
		// left pending.
		if (getState() == AdState.LOADING || getState() == AdState.SHOWING) {
			runPendingAction();
		}
		
		AdManager.onInterstitialFinished();
	}
	
	protected final void onDismissed() {
		if (getState() == AdState.SHOWING) {
			runPendingAction();
		}

		AdManager.onInterstitialFinished();
	}
	
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			// Cleared after running, so one show call runs its action at most once.
			pendingAction = null;
		}
	}
	private Runnable pendingAction;
	
	/**
	 * Central shared method to display the interstitial.
	 * @param context The activity most recently entered. (usually this)
	 * @param pendingAction A task to be run once the ad is done or could not be shown
	 */
	public final boolean show(Activity context, Runnable pendingAction) {

		this.pendingAction = pendingAction;
		if (getState() == AdState.DISABLED) {
			runPendingAction();
			AdManager.onInterstitialFinished();
			return false;
		}
		boolean result = tryShow(context);
		// In the NO_CALLBACK state the action runs here even when tryShow succeeded.
		if (!result || getState() == AdState.NO_CALLBACK) {
			runPendingAction();
			AdManager.onInterstitialFinished();
		}
		return result;
	}
}
