/*
 * Tests the slot machine by spinning until both a win and a loss have been seen. After each spin
 * it checks that the button was disabled for the spin, that all three reels show a value from 0 to
 * 5, that three alike add 10 coins, and that the dialog, shown balance and saved coins all agree.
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

import android.view.View;

import com.ralnedor.moneyspot.ScrollingIV.ScrollingIV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlotMachineTest {

    @Test
    public void aSpinRollsTheThreeReelsAndThreeAlikePayTen() {
        SlotMachine slots = openGame(startMainScreen(), R.id.slotMachineButton, SlotMachine.class).get();
        View spin = slots.findViewById(R.id.spinButton);
        ScrollingIV[] reels = {slots.findViewById(R.id.slotOne), slots.findViewById(R.id.slotTwo), slots.findViewById(R.id.slotThree)};

        // Three alike come once in 36 spins: spin until both outcomes were seen.
        int coins = 0;
        boolean won = false;
        boolean lost = false;
        // At one win in 36, no win in 500 spins has a chance below one in a million. The cap keeps
        // a broken game from looping forever.
        for (int i = 0; i < 500 && !(won && lost); i++) {
            spin.performClick();
            assertFalse(spin.isEnabled());
            // Three seconds gives the reels time to stop and the button to come back.
            waitFor(Duration.ofSeconds(3));
            assertTrue(spin.isEnabled());

            for (ScrollingIV reel : reels) {
                assertTrue(reel.returnValue() >= 0 && reel.returnValue() <= 5);
            }
            // Only an exact match of all three reels pays; two alike count as a loss.
            if (reels[0].returnValue() == reels[1].returnValue() && reels[1].returnValue() == reels[2].returnValue()) {
                coins = coins + 10;
                assertEquals("Hurray !!", latestDialogTitle());
                won = true;
            } else {
                assertEquals("Oops !! .", latestDialogTitle());
                lost = true;
            }
            assertEquals(String.valueOf(coins), text(slots, R.id.coinsTextViewSlotMachine));
            assertEquals(coins, savedCoins());
        }
        assertTrue(won && lost);
    }
}
