/*
 * Tests TaffActivity's ruler by reading the vertical scale of the left image's matrix after
 * synthetic drags on the touch area. A first drag in place fits the ruler, dragging down shrinks
 * it and dragging up stretches it. After the lock click, drags no longer change it. The scale and
 * the lock are stored, so a second activity shows the same scale and stays locked. Repeated pause
 * and resume cycles must leave the scale where it was. open() idles 200 ms of main looper time
 * after setup so delayed work has run.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evbevan.shenzhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** 标尺 on the default screen: a drag stretches the 180×427 ruler, lock and reopening keep it. */
@RunWith(RobolectricTestRunner.class)
public class TaffActivityTest {

    private static float scaleY(TaffActivity a) {
        float[] v = new float[9];
        Matrix m = ((ImageView) a.findViewById(R.id.taff_image_left)).getImageMatrix();
        m.getValues(v);
        // Index 4 of the 3×3 values is Matrix.MSCALE_Y, the vertical scale.
        return v[4];
    }

    private static void drag(TaffActivity a, float fromY, float toY) {
        View area = a.findViewById(R.id.relativetaff);
        // All events of one gesture share this down time, as a single touch stream requires.
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten even steps: a drag from 100 to 300 passes y = 120, 140, … 300, at a fixed x of
            // 10.
            area.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        // The up event comes one millisecond after the last move, at the end point.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    private static ActivityController<TaffActivity> open() {
        ActivityController<TaffActivity> c = Robolectric.buildActivity(TaffActivity.class).setup();
        // Runs tasks posted with delays up to 200 ms before the test touches the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return c;
    }

    @Test
    public void dragStretchesLockKeepsAndTheScaleComesBack() {
        TaffActivity a = open().get();
        drag(a, 100, 100); // first touch fits the ruler
        float fitted = scaleY(a);
        drag(a, 100, 300);
        float shrunk = scaleY(a);
        // A downward drag of 200 shrinks the scale below the fitted one.
        assertTrue(shrunk < fitted);
        drag(a, 300, 100);
        float stretched = scaleY(a);
        assertTrue(stretched > shrunk);

        a.findViewById(R.id.biaochisuo).performClick(); // lock
        drag(a, 100, 400);
        assertEquals(stretched, scaleY(a), 1e-4);
        // Locking is stored as "SUO" false. The default true makes a missing key fail.
        assertEquals(false, a.getSharedPreferences("beishu", Context.MODE_PRIVATE).getBoolean("SUO", true));

        // a new visit shows the saved scale, locked
        ActivityController<TaffActivity> again = open();
        assertEquals(stretched, scaleY(again.get()), 1e-4);
        // The reopened ruler is still locked, so another drag leaves the scale unchanged.
        drag(again.get(), 100, 400);
        assertEquals(stretched, scaleY(again.get()), 1e-4);
    }

    @Test
    public void scaleDoesNotCompoundOnResume() {
        ActivityController<TaffActivity> c = open();
        drag(c.get(), 100, 100);
        drag(c.get(), 100, 300);
        float saved = scaleY(c.get());
        for (int i = 0; i < 3; i++) {
            // Each pass runs the full stop and restart path. A scale applied on top of the saved
            // one at each resume would drift three times here.
            c.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(saved, scaleY(c.get()), 1e-4);
    }
}
