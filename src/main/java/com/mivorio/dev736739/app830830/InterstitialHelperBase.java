package com.mivorio.dev736739.app830830;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    /**
     * Returns the current state as int
     *
     * @return One of the AdState values
     */
    protected abstract int getState();

    public String getFallbackId() {
        return "developer_forgot_about_this_one";
    }

    private Runnable pendingAction;
    protected abstract boolean isAvailable();

    protected abstract boolean isLoaded();

    protected abstract void loadAd();

    /**
     * Runs the pending action only in the two after-close states. AdBanner is repositioned on
     * every close.
     */
    protected final void onAdClosed() {
        if (getState() == AdState.ACTION_AFTER_CLOSE || getState() == AdState.ACTION_AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdBanner.reposition();
    }

    protected final void onAdFailed() {
        // Only ACTION_AFTER_CLOSE_OR_FAIL runs the action on failure; under ACTION_AFTER_CLOSE it
        // stays pending.
        if (getState() == AdState.ACTION_AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdBanner.reposition();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Cleared after running, so each action runs at most once, even when several paths
            // call this.
            pendingAction = null;
        }
    }

    boolean enabled = true;

    protected abstract boolean isReady();

    protected abstract boolean canShow(Activity activity);

    /**
     * Shows the interstitial or executes the given runnable
     *
     * @param action Action to run once the interstitial flow allows it
     * @return True if an interstitial was ready, otherwise false
     */
    public final boolean show(Runnable action) {
        // Replaces any action still pending from an earlier call.
        pendingAction = action;
        if (getState() == AdState.NO_AD) {
            // No Ad is configured to run so go straight to the pending action
            runPendingAction();
            AdBanner.reposition();
        }

        final boolean isReady = isReady();
        // When the ad is ready and the state is not ACTION_FIRST, the action waits for onAdClosed
        // or onAdFailed. Under NO_AD the action has already run above, so this second call finds
        // nothing to run.
        if (!isReady || getState() == AdState.ACTION_FIRST) {
            // Ad is not ready or the action goes first, so handle the pending action now
            runPendingAction();
            AdBanner.reposition();
        }

        return isReady;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if ("".equals(action)) {
                    final String stateAsString = intent.getStringExtra("");
                    AudioPlayer.PlaybackState currentState = AudioPlayer.PlaybackState.valueOf(stateAsString);
                    switch (currentState) {
                        case Paused:
                            if (awaitingAudio) {
                                pendingAudio = intent.getParcelableExtra("");
                                awaitingAudio = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcaster;
    static AudioItem pendingAudio;
    static Context appContext;
    static boolean awaitingAudio;
}
