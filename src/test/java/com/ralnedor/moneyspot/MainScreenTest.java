package com.ralnedor.moneyspot;

import static com.ralnedor.moneyspot.AppFlow.closeGame;
import static com.ralnedor.moneyspot.AppFlow.latestDialogTitle;
import static com.ralnedor.moneyspot.AppFlow.openGame;
import static com.ralnedor.moneyspot.AppFlow.saveCoins;
import static com.ralnedor.moneyspot.AppFlow.savedCoins;
import static com.ralnedor.moneyspot.AppFlow.startMainScreen;
import static com.ralnedor.moneyspot.AppFlow.text;
import static com.ralnedor.moneyspot.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsBalanceZeroAndTheThreeTabsWithHomeShowing() {
        MainScreen main = startMainScreen().get();

        assertEquals("0", main.mainCoinsTextView.getText().toString());
        assertEquals(0, savedCoins());
        ViewPager pager = main.findViewById(R.id.viewPager);
        PagerAdapter tabs = pager.getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("Home", tabs.getPageTitle(0));
        assertEquals("Cash Out", tabs.getPageTitle(1));
        assertEquals("Help", tabs.getPageTitle(2));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.dailyRewardCoinsButton).isShown());
    }

    @Test
    public void dailyRewardPaysOnceUntilItsDeadline() {
        ActivityController<MainScreen> controller = startMainScreen();
        MainScreen main = controller.get();

        main.findViewById(R.id.dailyRewardCoinsButton).performClick();
        assertEquals("Hurray !!", latestDialogTitle());
        assertEquals("2", main.mainCoinsTextView.getText().toString());
        assertEquals(2, savedCoins());
        waitFor(Duration.ofMillis(1100));
        assertTrue(main.findViewById(R.id.waitdailyReward).isShown());
        assertTrue(text(main, R.id.waitdailyReward).startsWith("23:59:"));

        main.findViewById(R.id.dailyRewardCoinsButton).performClick();
        assertEquals("Oops :( .", latestDialogTitle());
        assertEquals(2, savedCoins());

        // Leaving MainScreen and coming back keeps the balance and the countdown.
        controller.pause().stop().destroy();
        main = startMainScreen().get();
        assertEquals("2", main.mainCoinsTextView.getText().toString());
        assertTrue(main.findViewById(R.id.waitdailyReward).isShown());
        assertTrue(text(main, R.id.waitdailyReward).startsWith("23:59:"));

        // The claim reads the wall clock through GregorianCalendar, which Robolectric's clock does
        // not move, so the day is let pass by moving the saved deadline back to now.
        OneFragment.saveMethod("saveTimeDailyReward", String.valueOf(new GregorianCalendar().getTimeInMillis() - 1), main);
        main.findViewById(R.id.dailyRewardCoinsButton).performClick();
        assertEquals("Hurray !!", latestDialogTitle());
        assertEquals("4", main.mainCoinsTextView.getText().toString());
        assertEquals(4, savedCoins());
    }

    @Test
    @Config(instrumentedPackages = {"com.ralnedor.moneyspot"})
    public void theDailyCountdownStopsWithItsScreenAndLeavesNoWaitOnceItEnds() {
        ActivityController<MainScreen> controller = startMainScreen();
        controller.get().findViewById(R.id.dailyRewardCoinsButton).performClick();
        // The claim dates its deadline by the wall clock; on the app's own clock (Robolectric's,
        // which System.currentTimeMillis follows in the app) the day is let end in about a minute,
        // half a second off the countdown's ticks as on a real clock.
        OneFragment.saveMethod("timeAfter20MinutesLong", String.valueOf(ShadowSystem.currentTimeMillis() + 60500), controller.get());

        // The app is left at once, before the countdown starts a second after the claim, and
        // again while it counts; neither destroyed screen's countdown may run on.
        controller.pause().stop().destroy();
        waitFor(Duration.ofMillis(1100));
        controller = startMainScreen();
        assertTrue(text(controller.get(), R.id.waitdailyReward).startsWith("00:5"));
        controller.pause().stop().destroy();
        waitFor(Duration.ofSeconds(30));
        controller = startMainScreen();
        assertTrue(controller.get().findViewById(R.id.waitdailyReward).isShown());

        waitFor(Duration.ofMinutes(1));
        assertFalse(controller.get().findViewById(R.id.waitdailyReward).isShown());
        // Started again once the wait has ended, Home shows no wait.
        controller.pause().stop().destroy();
        controller = startMainScreen();
        assertFalse(controller.get().findViewById(R.id.waitdailyReward).isShown());
    }

    @Test
    public void eachGameOpensWithTheBalanceAndItsUpArrowClosesIt() {
        saveCoins(7);
        ActivityController<MainScreen> main = startMainScreen();
        int[][] games = {
                {R.id.scratchLuckyCardButton, R.id.coinsTextViewLSC, R.id.toolbarLSC},
                {R.id.coinFlipButton, R.id.coinsTextViewCoinFlip, R.id.toolbarCoinFlip},
                {R.id.slotMachineButton, R.id.coinsTextViewSlotMachine, R.id.toolbarSlotMachine},
                {R.id.diceButton, R.id.coinsTextViewDice, R.id.toolbarDice},
                {R.id.luckyNumberButton, R.id.coinsTextLuckyNumber, R.id.toolbarLuckyNumber}};
        Class<?>[] screens = {luckySC.class, coinFlip.class, SlotMachine.class, rollDice.class, luckyNumber.class};

        for (int i = 0; i < games.length; i++) {
            ActivityController<? extends Activity> game = openGame(main, games[i][0], screens[i].asSubclass(Activity.class));
            assertEquals("7", text(game.get(), games[i][1]));
            closeGame(main, game, games[i][2]);
            assertEquals("7", main.get().mainCoinsTextView.getText().toString());
        }

        // What a game pays shows on MainScreen afterwards: a roll of the dice always pays.
        ActivityController<rollDice> dice = openGame(main, R.id.diceButton, rollDice.class);
        dice.get().findViewById(R.id.rollDiceButton).performClick();
        waitFor(Duration.ofSeconds(2));
        int paid = Integer.parseInt(text(dice.get(), R.id.equalTextView).substring(2));
        closeGame(main, dice, R.id.toolbarDice);
        assertEquals(String.valueOf(7 + paid), main.get().mainCoinsTextView.getText().toString());
    }
}
