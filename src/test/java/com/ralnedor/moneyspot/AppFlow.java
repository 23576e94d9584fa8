package com.ralnedor.moneyspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Map;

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

    /** Opens a tab of MainScreen: 0 Home, 1 Cash Out, 2 Help. */
    static void showTab(MainScreen main, int tab) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the mobile network down; Robolectric starts with it connected and wifi not. */
    static void disconnect(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** A device with no mobile radio, such as a wifi-only tablet, connected through wifi. */
    static void wifiOnly(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** How many values were written under path/ in the database stand-in. */
    static int countUnder(String path) {
        int count = 0;
        for (String key : FirebaseDatabase.getInstance().values.keySet()) {
            if (key.startsWith(path + "/")) {
                count++;
            }
        }
        return count;
    }

    /** The one value written under path/ in the database stand-in. */
    static Object storedUnder(String path) {
        Object found = null;
        for (Map.Entry<String, Object> entry : FirebaseDatabase.getInstance().values.entrySet()) {
            if (entry.getKey().startsWith(path + "/")) {
                assertNull(found);
                found = entry.getValue();
            }
        }
        return found;
    }

    static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }
}
