/*
 * Builds the chosen activity. Then, up to five times, it takes the next activity the application
 * was asked to start and builds it with that intent, idling the main looper after each one so its
 * startup work runs. The last screen is measured and laid out at the display size, drawn into an
 * ARGB bitmap and written out as a PNG at full quality.
 */
package com.evbevan.shenzhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric creates the manifest's Application, launches the launcher activity (or
 * -Dactivity=class), follows each activity it starts and saves a PNG of the last screen (-Dscreen).
 * Run: mvn -q test -Dtest=Start -Dscreen=target/screen.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer.start();
        String name = System.getProperty("activity", "com.evbevan.shenzhi.ui.welcome.WelcomeActivity");
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // At most five hops, so activities that keep starting each other cannot loop forever; the
        // loop ends early once nothing more was started.
        for (int i = 0; i < 5 && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; i++) {
            // An intent with no explicit component is skipped because there is no class to build,
            // but it still counts toward the five.
            if (next.getComponent() == null) continue;
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(c, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Started: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out by hand at the display's size, so the bitmap is
        // fully drawn even if the window never had a layout pass.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screen", "target/screen.png"));
        // The absolute form is needed because a bare name such as screen.png has no parent file;
        // any missing folders are created.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved: " + out.getAbsolutePath());
    }
}
