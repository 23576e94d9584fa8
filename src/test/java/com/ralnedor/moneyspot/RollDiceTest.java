/*
 * Tests the dice screen. Each roll must pay the die face times the multiplier, and the third roll
 * must lock the button behind a two-minute cover. The face helper reads each die image's resource
 * through Robolectric's shadow and turns it into a number. A second test calls the screen's ad
 * delegate with a load failure and expects the no-connection dialog.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.chartboost.sdk.Model.CBError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ralnedor.moneyspot"})
public class RollDiceTest {

    // Order matters: a drawable's position plus one is the face value.
    private static final List<Integer> DIE_FACES = Arrays.asList(R.drawable.diceoneimage, R.drawable.dicetwoimage,
            R.drawable.dicethreeimage, R.drawable.dicefourimage, R.drawable.dicefiveimage, R.drawable.dicesiximage);
    private static final List<Integer> MULTIPLIERS = Arrays.asList(R.drawable.dicemultiplierone, R.drawable.dicemultipliertwo);

    // The result is 0 when the drawable is in neither list, since indexOf gives -1. That makes the
    // paid > 0 check fail on an unknown image.
    private static int face(rollDice dice, int id, List<Integer> faces) {
        return faces.indexOf(shadowOf(((ImageView) dice.findViewById(id)).getDrawable()).getCreatedFromResId()) + 1;
    }

    @Test
    public void aRollPaysDieTimesMultiplierAndThreeRollsLockForTwoMinutes() {
        rollDice dice = openGame(startMainScreen(), R.id.diceButton, rollDice.class).get();

        int coins = 0;
        // Four rolls: the third one sets off the lock, and the fourth one checks that rolling
        // works again after it.
        for (int roll = 0; roll < 4; roll++) {
            dice.findViewById(R.id.rollDiceButton).performClick();
            assertFalse(dice.findViewById(R.id.rollDiceButton).isEnabled());
            // 1.2 s lets the roll finish before its result is read.
            waitFor(Duration.ofMillis(1200));
            // For example, a four on the die with the second multiplier image pays 4 × 2 = 8,
            // shown as "= 8".
            int paid = face(dice, R.id.diceOneImage, DIE_FACES) * face(dice, R.id.diceTwoImage, MULTIPLIERS);
            assertTrue(paid > 0);
            assertEquals("= " + paid, text(dice, R.id.equalTextView));
            assertEquals("Hurray !!", latestDialogTitle());
            coins = coins + paid;
            assertEquals(String.valueOf(coins), text(dice, R.id.coinsTextViewDice));
            assertEquals(coins, savedCoins());

            if (roll == 2) {
                // Three rolls: the button is covered and a tap rolls nothing for two minutes.
                assertTrue(dice.findViewById(R.id.waitCoverDice).isShown());
                // A tap while covered must change neither balance.
                dice.findViewById(R.id.rollDiceButton).performClick();
                waitFor(Duration.ofMillis(1200));
                assertEquals(coins, savedCoins());
                // Two minutes less about 1.2 s reads 1:58.
                assertTrue(text(dice, R.id.waitTextDice).startsWith("Please Wait 1:5"));
                waitFor(Duration.ofMinutes(2));
                assertFalse(dice.findViewById(R.id.waitCoverDice).isShown());
            }
        }
    }

    @Test
    public void anAdLoadFailureAfterARollShowsTheErrorDialog() {
        rollDice dice = openGame(startMainScreen(), R.id.diceButton, rollDice.class).get();
        dice.findViewById(R.id.rollDiceButton).performClick();

        // The Chartboost stub never reports a failure by itself, so the test calls the delegate
        // directly.
        dice.delegaterollDice.didFailToLoadInterstitial("Default", CBError.CBImpressionError.NO_AD_FOUND);
        waitFor(Duration.ofMillis(600));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Oops.. No Internet Connection found !", latestDialogTitle());
    }
}
