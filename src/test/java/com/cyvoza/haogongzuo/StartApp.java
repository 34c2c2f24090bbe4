/*
 * Opens the app the way a launcher would and records what it shows, for people to look at rather
 * than to assert on. It asks the package manager for the app's launch intent, builds that activity
 * under Robolectric with the same intent, and settles until the first replies are handled. It then
 * lays out the window's root at a fixed 480 by 800 size, prints every visible non-empty text depth
 * first, and draws the root into a bitmap of the same size, saved as target/screen.png. NATIVE
 * graphics mode makes Robolectric draw real pixels, so the saved image shows the actual layout.
 */
package com.cyvoza.haogongzuo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: the web service's stand-in (through Screens), then the manifest's launcher activity under Robolectric.
 * Waits for its first replies, prints the texts on screen and saves target/screen.png.
 * Run it with the README's start command (it is not a test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends Screens {

    @Test
    public void startTheLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Screens.settle();
        View root = activity.getWindow().getDecorView();
        // The measured size matches the bitmap, so the drawing fills the image exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist; try-with-resources closes
        // the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void print(View view) {
        // Views that are INVISIBLE or GONE are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The instanceof check also matches TextView subclasses, so button and edit text labels
        // are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
