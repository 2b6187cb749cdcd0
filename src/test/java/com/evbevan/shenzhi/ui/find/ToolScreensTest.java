/*
 * Checks three things: the tool screens reachable from FindActivity's grid, MirrorActivity's use
 * of the front camera, and the libGDX assets the candle and lighter screens load. The grid test
 * clicks each named entry on every pager page. It expects the next started activity to be the
 * paired class and to resolve in the package manager. The mirror test registers a back camera as
 * id 0 and a front one as id 1, then fires the surface callbacks by hand. The asset test parses
 * atlas and particle files straight from the assets folder.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.erweima.CaptureActivity;
import com.evbevan.shenzhi.model.PlugModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** The tools are reached from the find grid; the mirror shows the front camera. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    /**
     * A relative path, resolved against the directory the tests run from.
     */
    private static final File DATA = new File("src/main/assets/data");

    /** Skips AndroidApplication's loading of gdx natives, which this JVM has none of. */
    @Implements(AndroidApplication.class)
    public static class NoGdxNatives {
        /**
         * Robolectric runs this method instead of the class's own static initializer, so with an
         * empty body none of that initializer's work happens.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    /**
     * instrumentedPackages lets Robolectric apply the NoGdxNatives shadow to a class outside the
     * Android framework.
     */
    @Test
    @Config(shadows = NoGdxNatives.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
    public void gridEntriesOpenDeclaredScreens() throws Exception {
        Fresh.objectFactory();
        Application app = RuntimeEnvironment.getApplication();
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        ViewGroup pager = (ViewGroup) find.findViewById(R.id.viewpager);
        // names[n] and screens[n] pair by index, so both arrays must keep the same order and
        // length.
        String[] names = {"蜡烛", "打火机", "镜子", "标尺", "地震仪", "催眠", "神曲", "报方位", "二维码", "荧光棒", "警用灯", "故障灯"};
        Class<?>[] screens = {CandleActivity.class, LighterActivity.class, MirrorActivity.class, TaffActivity.class,
                EarthQuakeActivity.class, HypbosisActivty.class, ShenquActivity.class, ReportPostionActivity.class,
                CaptureActivity.class, LightSticksActivity.class, WarninglampActivity.class, TroublelightActivity.class};
        for (int n = 0; n < names.length; n++) {
            for (int page = 0; page < pager.getChildCount(); page++) { // 12 entries a page
                GridView grid = (GridView) pager.getChildAt(page).findViewById(R.id.gridview);
                // Every matching item on every page is clicked, so an entry is found on whichever
                // page it sits.
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    if (((PlugModel) grid.getAdapter().getItem(i)).name.equals(names[n])) {
                        grid.performItemClick(null, i, 0);
                    }
                }
            }
            // A null here, and a failure on the next line, means no grid item carried the name.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[n].getName(), started.getComponent().getClassName());
            // A null result would mean the started screen is not declared in the manifest.
            assertNotNull(app.getPackageManager().resolveActivity(started, 0));
        }
    }

    @Test
    public void mirrorPreviewsTheFrontCamera() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Id 0 is the back camera and id 1 the front, so the assertion on the opened id tells them
        // apart.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        MirrorActivity a = Robolectric.buildActivity(MirrorActivity.class).setup().get();
        SurfaceView view = (SurfaceView) a.findViewById(R.id.surfaceView1);
        SurfaceHolder holder = view.getHolder();
        // Robolectric creates no real surface, so the holder callbacks are invoked here to drive
        // the camera setup.
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // MirrorActivity must pick the front camera, id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Reads the private field to reach the camera the activity opened.
        Field f = MirrorActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(a);
        assertTrue(shadowOf(camera).isPreviewing());
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            // Destroying the surface must release the camera.
            cb.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());
    }

    /**
     * Returns the region names of an atlas file under DATA, after checking that its first page's
     * texture file exists.
     */
    private static Set<String> regions(String pack) {
        FileHandle file = new FileHandle(new File(DATA, pack));
        // false reads the regions without a vertical flip.
        TextureAtlasData data = new TextureAtlasData(file, file.parent(), false);
        assertTrue(data.getPages().get(0).textureFile.exists());
        Set<String> names = new HashSet<String>();
        for (TextureAtlasData.Region r : data.getRegions()) {
            // Indexed regions get their index appended, so a region "spark" with index 1 becomes
            // "spark1". A negative index keeps the bare name.
            names.add(r.index < 0 ? r.name : r.name + r.index);
        }
        return names;
    }

    @Test
    public void candleAndLighterAssetsHoldWhatTheyLoad() {
        assertTrue(regions("pack_candle").contains("candle"));
        assertTrue(regions("pack_button").containsAll(java.util.Arrays.asList("backup", "backdown")));
        assertTrue(regions("pack_lighter").containsAll(java.util.Arrays.asList(
                "lighter_wheel", "lighter_cap", "lighter_body", "spark0", "spark1")));
        ParticleEffect effect = new ParticleEffect();
        effect.loadEmitters(new FileHandle(new File(DATA, "my.p")));
        ParticleEmitter flame = effect.getEmitters().get(0);
        // The emitter's image path is resolved under DATA, the same folder as the effect file.
        assertTrue(new File(DATA, flame.getImagePath()).isFile());
        for (String name : new String[] {"candle_bg.png", "lighter_bg.png", "open_start.ogg", "open_end.ogg",
                "close_start.ogg", "close_end.ogg", "spark1.ogg"}) {
            // File.length() is 0 for a missing file, so this checks both that each file exists and
            // that it is not empty.
            assertTrue(name, new File(DATA, name).length() > 0);
        }
    }
}
