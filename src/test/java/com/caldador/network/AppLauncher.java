package com.caldador.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: Robolectric is the host that loads it. Starts the manifest's launcher activity through the real
 * MainApp, lets the app run for a few simulated seconds, follows each activity it starts, prints each screen's class
 * name and writes a PNG of each screen to target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private static final int MAX_SCREENS = Integer.getInteger("start.screens", 6);
    private static final int SECONDS_PER_SCREEN = Integer.getInteger("start.seconds", 5);
    /** A screen that waits for the user (the first-run guide) is moved on by a tap on this view. */
    private static final String TAP = System.getProperty("start.tap", "guide_start");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            System.out.println("screen " + n + ": " + cls.getName());
            Intent next = null;
            for (int s = 0; s < SECONDS_PER_SCREEN && next == null; s++) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                next = shadowOf(app).getNextStartedActivity();
            }
            screenshot(activity, new File(dir, n + "-" + cls.getSimpleName() + ".png"));
            View tap = activity.findViewById(app.getResources().getIdentifier(TAP, "id", app.getPackageName()));
            if (next == null && tap != null) {
                tap.performClick();
                ShadowLooper.idleMainLooper();
                next = shadowOf(app).getNextStartedActivity();
            }
            intent = next;
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
