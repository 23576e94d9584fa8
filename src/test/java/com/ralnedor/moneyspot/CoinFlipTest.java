/*
 * Robolectric tests of the coin flip game, opened from MainScreen's Home tab. Each toss is a tap
 * on heads or tails followed by a clock advance past the toss, after which the latest dialog title
 * gives the result. One test checks the 3-coin payout and the two-minute lock after three tosses.
 * Another checks that heads comes up about half the time, and a third drives the ad delegate's
 * load failure directly.
 */
package com.ralnedor.moneyspot;

import static com.ralnedor.moneyspot.AppFlow.latestDialogTitle;
import static com.ralnedor.moneyspot.AppFlow.openGame;
import static com.ralnedor.moneyspot.AppFlow.savedCoins;
import static com.ralnedor.moneyspot.AppFlow.startMainScreen;
import static com.ralnedor.moneyspot.AppFlow.text;
import static com.ralnedor.moneyspot.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.chartboost.sdk.Model.CBError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ralnedor.moneyspot"})
public class CoinFlipTest {

    @Test
    public void aRightGuessPaysThreeAndThreeTossesLockForTwoMinutes() {
        coinFlip flip = openGame(startMainScreen(), R.id.coinFlipButton, coinFlip.class).get();
        View heads = flip.findViewById(R.id.headsOptionButton);

        // The coin is random: toss until a right and a wrong guess were both seen.
        int coins = 0;
        boolean won = false;
        boolean lost = false;
        // At most 15 cycles of three tosses, and the loop stops early once both a win and a loss
        // have been seen.
        for (int cycle = 0; cycle < 15 && !(won && lost); cycle++) {
            for (int toss = 0; toss < 3; toss++) {
                heads.performClick();
                // The buttons are disabled while the coin is in the air.
                assertFalse(heads.isEnabled());
                // 3500 ms lets the toss finish and its result dialog open.
                waitFor(Duration.ofMillis(3500));
                if (latestDialogTitle().equals("Hurray !! Coin is heads")) {
                    coins = coins + 3;
                    won = true;
                } else {
                    assertEquals("Oops.. !! Coin is not heads", latestDialogTitle());
                    lost = true;
                }
                // The shown and saved balances must both equal the running sum, which starts at 0
                // because MainScreen saves "0" on first run.
                assertEquals(String.valueOf(coins), text(flip, R.id.coinsTextViewCoinFlip));
                assertEquals(coins, savedCoins());
            }

            // After three tosses a tap tosses nothing while "Please Wait" counts down two minutes.
            AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
            // This tap is made during the lock; the next assertion proves it opened no new dialog.
            flip.findViewById(R.id.tailsOptionButton).performClick();
            waitFor(Duration.ofSeconds(4));
            assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(flip.findViewById(R.id.textWaitCoinFlip).isShown());
            // Four seconds into the two-minute wait, the countdown reads 1:5x, for example 1:56.
            assertTrue(text(flip, R.id.textWaitCoinFlip).startsWith("Please Wait 1:5"));
            // After the full wait the countdown is hidden, and the next cycle's tosses must work
            // again.
            waitFor(Duration.ofMinutes(2));
            assertFalse(flip.findViewById(R.id.textWaitCoinFlip).isShown());
        }
        assertTrue(won && lost);

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        heads.performClick();
        waitFor(Duration.ofMillis(3500));
        // A new dialog after the loop shows that tossing resumes after the last wait.
        assertNotSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theCoinFallsOnHeadsAboutHalfTheTime() {
        coinFlip flip = openGame(startMainScreen(), R.id.coinFlipButton, coinFlip.class).get();
        View heads = flip.findViewById(R.id.headsOptionButton);

        int wins = 0;
        // 600 tosses make 200 sets of three, each followed by a two-minute wait so that the lock
        // never blocks a toss.
        for (int toss = 1; toss <= 600; toss++) {
            heads.performClick();
            waitFor(Duration.ofMillis(3500));
            if (latestDialogTitle().equals("Hurray !! Coin is heads")) {
                wins++;
            }
            if (toss % 3 == 0) {
                waitFor(Duration.ofMinutes(2));
            }
        }
        // A fair coin wins 300 of 600 with a spread of about 12; 375 is six spreads away.
        assertTrue(String.valueOf(wins), wins > 225 && wins < 375);
    }

    @Test
    public void anAdLoadFailureAfterATossShowsTheNoInternetDialogAndFreesTheButtons() {
        coinFlip flip = openGame(startMainScreen(), R.id.coinFlipButton, coinFlip.class).get();
        // Dialogs shown before the tap are counted so that only this toss's dialogs are inspected.
        int dialogs = ShadowDialog.getShownDialogs().size();
        flip.findViewById(R.id.tailsOptionButton).performClick();

        // Calls the activity's ad delegate directly with INTERNET_UNAVAILABLE for the "Default"
        // location, as a failed ad load would.
        flip.delegateCoinFlip.didFailToLoadInterstitial("Default", CBError.CBImpressionError.INTERNET_UNAVAILABLE);
        waitFor(Duration.ofMillis(300));
        // The toss's own result dialog may open before or after it, as the coin falls.
        List<String> titles = new ArrayList<>();
        // The titles of all dialogs shown since the tap are collected, so the check does not
        // depend on which dialog opened last.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        }
        assertTrue(titles.toString(), titles.contains("Oops.. No Internet Connection found !"));
        // After the failure, both choice buttons must be usable again.
        assertTrue(flip.findViewById(R.id.headsOptionButton).isEnabled());
        assertTrue(flip.findViewById(R.id.tailsOptionButton).isEnabled());
    }
}
