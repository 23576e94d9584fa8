/*
 * Robolectric tests of the lucky number game, opened from MainScreen's Home tab. play fills the
 * two digit fields and taps the button; 2500 ms later the lucky digit shows in textLuckyNumber. A
 * digit that matches either field pays 3 coins into "saveCoins". Every third round starts a
 * two-minute wait. One test replaces the ad delegate and calls didDismissInterstitial itself to
 * check that a match is paid when the ad closes.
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
import static org.junit.Assert.fail;

import android.widget.EditText;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ralnedor.moneyspot"})
public class LuckyNumberTest {

    // Only sets the fields and taps; the caller advances the clock for the round to play out.
    private static void play(luckyNumber lucky, String first, String second) {
        ((EditText) lucky.findViewById(R.id.editNumberOne)).setText(first);
        ((EditText) lucky.findViewById(R.id.editNumberTwo)).setText(second);
        lucky.findViewById(R.id.luckyNumberButton).performClick();
    }

    @Test
    public void anEmptyFieldOrTheSameNumberTwiceStartsNoRound() {
        luckyNumber lucky = openGame(startMainScreen(), R.id.luckyNumberButton, luckyNumber.class).get();

        // Each invalid input gives its own toast, which is checked right after that tap.
        play(lucky, "", "4");
        assertEquals("Please write any number from 0-9 in the first text feild", ShadowToast.getTextOfLatestToast());
        play(lucky, "4", "");
        assertEquals("Please write any number from 0-9 in the second text feild", ShadowToast.getTextOfLatestToast());
        play(lucky, "4", "4");
        assertEquals("Please write different numbers in each text feild", ShadowToast.getTextOfLatestToast());

        // Three seconds later no round has run: the lucky digit is hidden, the button is enabled
        // and the "numberOfTimesLuckyNumber" count is still "0".
        waitFor(Duration.ofSeconds(3));
        assertFalse(lucky.findViewById(R.id.textLuckyNumber).isShown());
        assertTrue(lucky.findViewById(R.id.luckyNumberButton).isEnabled());
        assertEquals("0", OneFragment.retreiveSaveMethod("numberOfTimesLuckyNumber", lucky));
    }

    @Test
    public void aMatchPaysWhenItsAdIsClosedAfterTheRound() {
        luckyNumber lucky = openGame(startMainScreen(), R.id.luckyNumberButton, luckyNumber.class).get();
        // A real ad stays on screen after the round has cleared the fields; the test closes it.
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public boolean shouldDisplayInterstitial(String location) {
                return false;
            }
        });

        // The two digits always differ because they are 5 apart mod 10; round 7, for example,
        // plays "7" and "2".
        for (int round = 0; round < 90; round++) {
            play(lucky, String.valueOf(round % 10), String.valueOf((round + 5) % 10));
            // 2500 ms is long enough for the lucky digit to be revealed.
            waitFor(Duration.ofMillis(2500));
            String luckyDigit = text(lucky, R.id.textLuckyNumber);
            boolean matched = luckyDigit.equals(String.valueOf(round % 10)) || luckyDigit.equals(String.valueOf((round + 5) % 10));
            // The fields are cleared once the round ends, whether or not it matched.
            assertEquals("", text(lucky, R.id.editNumberOne));

            // Closing the ad through the activity's delegate is what must pay out a match.
            lucky.delegateLuckyNumber.didDismissInterstitial("Default");
            if (matched) {
                assertEquals("Hurray !! Your number and lucky number matches.", latestDialogTitle());
                // 3 coins, added to the 0 that MainScreen saved on first run.
                assertEquals(3, savedCoins());
                return;
            }
            // A miss pays nothing, so the balance stays at 0.
            assertEquals(0, savedCoins());
            // Rounds 2, 5, 8 and so on end a set of three, so the two-minute wait runs before the
            // next round.
            if (round % 3 == 2) {
                waitFor(Duration.ofMinutes(2));
            }
        }
        // Reached only if none of the 90 rounds matched.
        fail("no round matched");
    }

    @Test
    public void aMatchPaysThreeAndThreeRoundsWaitTwoMinutes() {
        luckyNumber lucky = openGame(startMainScreen(), R.id.luckyNumberButton, luckyNumber.class).get();

        // The lucky digit is random: play until a match and a miss were both seen, over at
        // least two sets of three rounds, so that the count starts again after a wait.
        int coins = 0;
        boolean won = false;
        boolean lost = false;
        // At most 20 cycles, and the loop ends early only after at least two full cycles in which
        // both a match and a miss were seen.
        for (int cycle = 0; cycle < 20 && !(cycle >= 2 && won && lost); cycle++) {
            for (int round = 0; round < 3; round++) {
                // The digits come from the running round index, so cycle 1, round 2 plays "5" and
                // "0".
                String first = String.valueOf((cycle * 3 + round) % 10);
                String second = String.valueOf((cycle * 3 + round + 5) % 10);
                // Dialogs are counted before the round so that the round adds exactly one.
                int dialogs = ShadowDialog.getShownDialogs().size();
                play(lucky, first, second);
                waitFor(Duration.ofMillis(2500));

                // One round shows one dialog: the match, or the miss.
                assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
                String luckyDigit = text(lucky, R.id.textLuckyNumber);
                if (luckyDigit.equals(first) || luckyDigit.equals(second)) {
                    assertEquals("Hurray !! Your number and lucky number matches.", latestDialogTitle());
                    coins = coins + 3;
                    won = true;
                } else {
                    assertEquals("Oops !! .", latestDialogTitle());
                    lost = true;
                }
                assertEquals(String.valueOf(coins), text(lucky, R.id.coinsTextLuckyNumber));
                assertEquals(coins, savedCoins());
                assertEquals("", text(lucky, R.id.editNumberOne));
                // The inputs come back after the first two rounds, and stay off after the third.
                assertEquals(round < 2, lucky.findViewById(R.id.luckyNumberButton).isEnabled());
                assertEquals(round < 2, lucky.findViewById(R.id.editNumberOne).isEnabled());
            }

            // Right after the third round, the countdown starts near two minutes, for example
            // 1:58.
            assertTrue(text(lucky, R.id.textWaitLuckyNumber).startsWith("Please Wait 1:5"));
            waitFor(Duration.ofMinutes(2));
            assertFalse(lucky.findViewById(R.id.textWaitLuckyNumber).isShown());
            // After the wait a new set of three rounds can start.
            assertTrue(lucky.findViewById(R.id.luckyNumberButton).isEnabled());
        }
        assertTrue(won && lost);
    }
}
