/*
 * Tests InterstitialHelperBase's rule for a deferred action: show(action) runs it at once or holds
 * it until the ad reports a close or a failure, depending on the AdState the subclass returns and
 * on whether the ad is ready. TestInterstitial fixes state and readiness per instance, and runs
 * counts how often the action fires. The last test covers the static awaitingAudio flag that
 * AudioServiceReceiver clears.
 */
package com.mivorio.dev736739.app830830;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /** An interstitial whose state and readiness the test sets, as an ad network's would be. */
    static final class TestInterstitial extends InterstitialHelperBase {
        int state;
        boolean ready;

        TestInterstitial(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean isAvailable() {
            // Always available, so only state and readiness decide what show() does.
            return true;
        }

        @Override
        protected boolean isLoaded() {
            return ready;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isReady() {
            return ready;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return ready;
        }
    }

    /**
     * A one-element array lets the anonymous Runnable count; JUnit makes a new test instance per
     * method, so each test starts at 0.
     */
    private final int[] runs = new int[1];
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs[0]++;
        }
    };

    @Test
    public void withoutAnAdOrWithTheActionFirstItRunsAtOnceAndOnce() {
        // With NO_AD, show() returns false and the action has run once; with ACTION_FIRST and a
        // ready ad it returns true, and across show and the close the action runs exactly once.
        assertFalse(new TestInterstitial(AdState.NO_AD, false).show(action));
        assertEquals(1, runs[0]);
        TestInterstitial first = new TestInterstitial(AdState.ACTION_FIRST, true);
        assertTrue(first.show(action));
        first.onAdClosed();
        assertEquals(2, runs[0]);
        // An ad that is not ready never holds the action back.
        new TestInterstitial(AdState.ACTION_AFTER_CLOSE, false).show(action);
        assertEquals(3, runs[0]);
    }

    @Test
    public void afterCloseTheActionWaitsForTheCloseNotAFailure() {
        TestInterstitial ad = new TestInterstitial(AdState.ACTION_AFTER_CLOSE, true);
        // Under ACTION_AFTER_CLOSE a failure does not release the action, the first close does,
        // and a second close does not run it again.
        ad.show(action);
        ad.onAdFailed();
        assertEquals(0, runs[0]);
        ad.onAdClosed();
        ad.onAdClosed();
        assertEquals(1, runs[0]);
    }

    @Test
    public void afterCloseOrFailTheActionRunsOnAFailure() {
        TestInterstitial ad = new TestInterstitial(AdState.ACTION_AFTER_CLOSE_OR_FAIL, true);
        // Here the failure releases the action, and the close that follows does not run it a
        // second time.
        ad.show(action);
        assertEquals(0, runs[0]);
        ad.onAdFailed();
        ad.onAdClosed();
        assertEquals(1, runs[0]);
    }

    @Test
    public void theAudioReceiverStopsWaitingOnlyWhenPlaybackPauses() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // awaitingAudio is static and so shared by every test; this one leaves it false.
        InterstitialHelperBase.awaitingAudio = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.awaitingAudio);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudio);
    }
}
