/*
 * Launches the app's starting activity under Robolectric on a 360×640 dp screen at xhdpi. It
 * prints the visible view tree and renders the window to a PNG so the screen can be looked at
 * without a device. The start test picks the activity, sets it up, and idles the main looper. It
 * then prints and draws the root view, and print walks the tree depth-first.
 */
package com.ralnedor.moneyspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a launcher would (the manifest's LAUNCHER activity, or -Dactivity=Name),
 * prints the views it shows and writes a picture of it to target/screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the activity marked LAUNCHER in the manifest.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String activity = System.getProperty("activity");
        if (activity != null && !activity.isEmpty()) {
            // The property is taken relative to the package, so -Dactivity=MainScreen gives the
            // package name followed by ".MainScreen".
            intent.setClassName(context, context.getPackageName() + "." + activity);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views are laid out.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // Running the main looper forward a second lets posted and delayed work finish before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + type.getSimpleName());
        print(root, "");

        // The native graphics mode makes drawing produce real pixels. The bitmap has the decor
        // view's measured size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void print(View view, String indent) {
        // Only what is on the screen: hidden views and the tabs beside the current one are left out.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Plain views are always printed, while layouts are printed only when they carry text.
        // That keeps the listing to content, nested two spaces per level.
        if (!(view instanceof ViewGroup) || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
