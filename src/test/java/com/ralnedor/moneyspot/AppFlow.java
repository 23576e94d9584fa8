package com.ralnedor.moneyspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Drives the app as a person does: MainScreen first, then a game opened from its Home tab. */
final class AppFlow {

    private AppFlow() {
    }

    /** Lets the app's clock and posted work run for the given time. */
    static void waitFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static ActivityController<MainScreen> startMainScreen() {
        ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class).setup();
        // OneFragment reads its saved deadlines 200 ms after it starts.
        waitFor(Duration.ofMillis(300));
        return main;
    }

    /** Taps a Home tab button and brings up the screen it starts, as Android would. */
    static <T extends Activity> ActivityController<T> openGame(ActivityController<MainScreen> main, int buttonId, Class<T> game) {
        main.get().findViewById(buttonId).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(game.getName(), intent.getComponent().getClassName());
        main.pause();
        ActivityController<T> screen = Robolectric.buildActivity(game, intent).setup();
        main.stop();
        // The screen's own start-up work runs while it is in front.
        waitFor(Duration.ofMillis(300));
        return screen;
    }

    /** Taps the toolbar's up arrow; the game must close and MainScreen come back. */
    static void closeGame(ActivityController<MainScreen> main, ActivityController<? extends Activity> game, int toolbarId) {
        Toolbar toolbar = game.get().findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(game.get().isFinishing());
        game.pause();
        main.restart().resume();
        game.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int savedCoins() {
        return Integer.parseInt(OneFragment.retreiveSaveMethod("saveCoins", RuntimeEnvironment.getApplication()));
    }

    static void saveCoins(int coins) {
        OneFragment.saveMethod("saveCoins", String.valueOf(coins), RuntimeEnvironment.getApplication());
    }

    static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }
}
