/*
 * Tests the lucky scratch card screen, opened from MainScreen through the AppFlow helpers. The
 * scratch helper strokes a card open and reads the prize text. The tests then check that the prize
 * reaches both the shown balance and the saved coins. They also check that the card hides behind a
 * countdown that keeps its deadline while the screen is stopped, and that the card comes back
 * covered and pays again.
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

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Instrumenting the app's package makes its System time reads follow Robolectric's clock, which
 * the cooldown checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ralnedor.moneyspot"})
public class LuckySCTest {

    /** Draws a finger across the card in four strokes, then returns the coins it says were won. */
    private static int scratch(luckySC cards, int scratchViewId, int prizeTextId) {
        View card = cards.findViewById(scratchViewId);
        long now = SystemClock.uptimeMillis();
        // The four rows sit at 10%, 37%, 63% and 90% of the card's height. Each stroke spans the
        // full width, so every band of the cover is crossed.
        for (float row : new float[] {0.1f, 0.37f, 0.63f, 0.9f}) {
            float y = row * card.getHeight();
            // All events share the same timestamp; only the coordinates matter to the cover.
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
        }
        String prize = text(cards, prizeTextId);
        assertTrue(prize, prize.startsWith("You have won") && prize.endsWith(" coins"));
        // Stripping every non-digit turns "You have won 3 coins" into "3".
        int won = Integer.parseInt(prize.replaceAll("\\D", ""));
        assertTrue(won >= 1 && won <= 5);
        return won;
    }

    @Test
    public void scratchingCardOneOpenPaysItsCoinsAndTheCardComesBackCoveredAfterTwoMinutes() {
        luckySC cards = openGame(startMainScreen(), R.id.scratchLuckyCardButton, luckySC.class).get();
        // Opening the game first shows its help dialog.
        assertTrue(latestDialogTitle().startsWith("How to play ?"));

        int coins = scratch(cards, R.id.scratchViewOne, R.id.scratchTextOne);
        assertEquals("Hurray ...! ", latestDialogTitle());
        assertEquals(String.valueOf(coins), text(cards, R.id.coinsTextViewLSC));
        // Saved coins equal this one prize only because each test starts from a balance of zero.
        assertEquals(coins, savedCoins());
        assertFalse(cards.findViewById(R.id.cardView).isShown());
        waitFor(Duration.ofSeconds(2));
        assertTrue(cards.findViewById(R.id.textWaitOne).isShown());
        // The wait is two minutes, so about two seconds after the scratch it reads 1:58 or 1:59.
        assertTrue(text(cards, R.id.textWaitOne).startsWith("Please Wait 1:5"));

        waitFor(Duration.ofMinutes(2));
        assertTrue(cards.findViewById(R.id.cardView).isShown());
        assertFalse(cards.findViewById(R.id.textWaitOne).isShown());
        // Covered again: it can be scratched open and pay once more.
        coins = coins + scratch(cards, R.id.scratchViewOne, R.id.scratchTextOne);
        assertEquals(coins, savedCoins());
    }

    @Test
    public void theCooldownStopsWhileTheScreenIsAwayAndTheCardIsBackAfterIt() {
        ActivityController<luckySC> screen = openGame(startMainScreen(), R.id.scratchLuckyCardButton, luckySC.class);
        luckySC cards = screen.get();
        int coins = scratch(cards, R.id.scratchViewOne, R.id.scratchTextOne);
        waitFor(Duration.ofSeconds(2));

        // Away from the screen nothing counts on it; back, the wait goes on to the same deadline.
        screen.pause().stop();
        String shown = text(cards, R.id.textWaitOne);
        waitFor(Duration.ofSeconds(10));
        // While stopped the text is not updated.
        assertEquals(shown, text(cards, R.id.textWaitOne));
        screen.restart().resume();
        waitFor(Duration.ofSeconds(1));
        // The wait counts the time away: 2 s + 10 s + 1 s = 13 s gone, so 2:00 shows 1:47.
        assertTrue(text(cards, R.id.textWaitOne).startsWith("Please Wait 1:4"));

        // The cooldown ends while away: the card is back, stays back, and pays again.
        screen.pause().stop();
        waitFor(Duration.ofMinutes(2));
        screen.restart().resume();
        assertTrue(cards.findViewById(R.id.cardView).isShown());
        // A second stop and restart after the wait has ended must not hide the card again.
        screen.pause().stop();
        screen.restart().resume();
        assertTrue(cards.findViewById(R.id.cardView).isShown());
        coins = coins + scratch(cards, R.id.scratchViewOne, R.id.scratchTextOne);
        assertEquals(coins, savedCoins());
    }

    @Test
    public void cardTwoWaitsFourMinutes() {
        luckySC cards = openGame(startMainScreen(), R.id.scratchLuckyCardButton, luckySC.class).get();

        int coins = scratch(cards, R.id.scratchViewTwo, R.id.scratchTextTwo);
        assertEquals(coins, savedCoins());
        // Scratching card two leaves card one untouched.
        assertTrue(cards.findViewById(R.id.cardView).isShown());
        waitFor(Duration.ofSeconds(185));
        assertFalse(cards.findViewById(R.id.cardView2).isShown());
        // Four minutes less 185 s leaves 0:55.
        assertTrue(text(cards, R.id.textWaitTwo).startsWith("Please Wait 0:5"));
        waitFor(Duration.ofMinutes(1));
        assertTrue(cards.findViewById(R.id.cardView2).isShown());
    }
}
