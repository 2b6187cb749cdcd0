/*
 * Tests three animated light screens by advancing time and reading which drawable resource or
 * background colour a view shows. The glow-stick and breakdown-light tests advance the main looper
 * clock, while the warning-lamp test waits in real time. The glow-stick test also checks that a
 * downward drag lowers the stick's background alpha. The warning-lamp and breakdown-light tests
 * check that pausing the activity stops the animation.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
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
import java.util.HashSet;
import java.util.Set;

/** 荧光棒, 警用灯, 故障灯: their animations run while the screen is in front. */
@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {

    private static void idle(long ms) {
        // Advances the looper clock by ms and runs every message that falls due; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int res(View v) {
        // Resource id the view's drawable was loaded from, so swapped images can be compared by
        // id.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void glowStickStarBlinksAndDragDims() {
        LightSticksActivity a = Robolectric.buildActivity(LightSticksActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.liviewpager);
        pager.setCurrentItem(1);
        View page = pager.getChildAt(1);
        // The star is read twice, 500 ms apart; the two ids must differ and the first must be
        // lightsticksstartwo.
        idle(500);
        int first = res(page.findViewById(R.id.imageViewlightsticksstar));
        idle(500);
        int second = res(page.findViewById(R.id.imageViewlightsticksstar));
        assertTrue(first != second);
        assertEquals(first, (int) R.drawable.lightsticksstartwo);

        View stick = page.findViewById(R.id.imageViewlightsticks);
        long t = SystemClock.uptimeMillis();
        // The drag starts at y=100 and moves to y=280 in 20 px steps, all with one event time; the
        // alpha falls by 10 for each counted step, from 255 to 215.
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int y = 100; y <= 280; y += 20) {
            stick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        assertEquals(255 - 40, stick.getBackground().getAlpha()); // 4 steps of more than 30 px
    }

    @Test
    public void warningLampFlashesRedAndBlueUntilPaused() throws Exception {
        ActivityController<WarninglampActivity> c = Robolectric.buildActivity(WarninglampActivity.class).setup();
        View lamp = c.get().findViewById(R.id.liner_bule);
        Set<Integer> seen = new HashSet<Integer>();
        // The test sleeps in real time between looper runs, 10 ms at a time and at most 1.5 s in
        // all, until it has seen three colours.
        for (int i = 0; i < 150 && seen.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            seen.add(((ColorDrawable) lamp.getBackground()).getColor());
            Thread.sleep(10);
        }
        assertTrue(seen.contains(0xffe53935));
        assertTrue(seen.contains(0xff1e88e5));
        assertTrue(seen.contains(0xff000000));

        // After the pause, 100 ms lets any change already under way land; the colour must then
        // stay the same through another second.
        c.pause();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int last = ((ColorDrawable) lamp.getBackground()).getColor();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, ((ColorDrawable) lamp.getBackground()).getColor());
    }

    @Test
    public void breakdownLightSwapsImagesEvery700ms() {
        ActivityController<TroublelightActivity> c = Robolectric.buildActivity(TroublelightActivity.class).setup();
        View top = c.get().findViewById(R.id.image_top);
        // After 700 ms the top shows troubleligtn_m and the bottom shows troubleligtn_l; another
        // 700 ms swaps the top to troubleligtn_l.
        idle(700);
        assertEquals(R.drawable.troubleligtn_m, res(top));
        assertEquals(R.drawable.troubleligtn_l, res(c.get().findViewById(R.id.image_bottom)));
        idle(700);
        assertEquals(R.drawable.troubleligtn_l, res(top));
        // Once paused, a further 700 ms brings no swap.
        c.pause();
        idle(700);
        assertEquals(R.drawable.troubleligtn_l, res(top));
    }
}
