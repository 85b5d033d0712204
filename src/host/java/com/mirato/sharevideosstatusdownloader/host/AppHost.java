package com.mirato.sharevideosstatusdownloader.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirato.sharevideosstatusdownloader.activities.RrStartActivity;
import com.mirato.sharevideosstatusdownloader.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part, as a phone's launcher would do it: Robolectric stands in for the device. It
 * starts the app from SplashActivity, lets the main looper run while the network answers, follows
 * each activity the app starts until the start screen shows (or the update prompt does), and
 * saves what each screen shows to target/screens as a PNG, printing its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Relative to the working directory, so the PNGs land under target/screens of whichever folder
     * the run starts in.
     */
    private final File screens = new File("target/screens");
    /**
     * Numbers the saved files, so "01-SplashActivity.png", "02-…" sort in the order the screens
     * showed.
     */
    private int shown;

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible, so its decor view
        // is laid out before the first picture.
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        save(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
        // The limit is 120 seconds of wall-clock time, not of the looper's clock.
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end) {
            runFor(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog holding btnUpdateApp ends the run; any other dialog is passed over.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(
                    com.mirato.sharevideosstatusdownloader.R.id.btnUpdateApp) != null) {
                save(dialog.getWindow().getDecorView(), "UpdateDialog");
                return;
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // followed once, and only starts made by the current screen are seen.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Throws if the named class is missing or is not an Activity, which fails the run.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                // Twenty rounds give 2 seconds of the app's clock and about 0.4 seconds of real
                // time.
                if (screen instanceof RrStartActivity) {
                    // Lets the more-apps icons and the ad loads settle before the picture.
                    for (int i = 0; i < 20; i++) {
                        runFor(100);
                    }
                }
                save(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
                if (screen instanceof RrStartActivity) {
                    return;
                }
            }
        }
        // Reached only when neither the start screen nor the update prompt showed within the
        // limit.
        throw new AssertionError("the start screen did not show");
    }

    /** Runs the main looper for the given time of the app's clock, giving network threads real time too. */
    private void runFor(long millis) throws InterruptedException {
        // idleFor only advances the looper's clock, so this real pause is what lets network
        // threads answer.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void save(View root, String name) throws Exception {
        // Runs tasks already posted, such as layout passes or callbacks, before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        String file = String.format("%02d-%s.png", ++shown, name);
        // createBitmap rejects a zero width or height, as a view not yet laid out has; such a view
        // gives a 1×1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " (target/screens/" + file + ")" + texts);
    }

    private void collectTexts(View view, StringBuilder texts) {
        // isShown is false when this view or any parent is not visible, so a hidden subtree adds
        // no texts.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
