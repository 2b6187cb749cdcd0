/*
 * Drives CaptureActivity through its album button and its camera preview under Robolectric. Each
 * case renders a QR code with ZXing and feeds it in as a picked PNG or as an NV21 preview frame.
 * It then pumps the main looper until the result text changes and checks the shown text, the beep
 * count and the result buttons. setUp resets the object factory and gives every MediaPlayer a
 * short clip. It also counts each created player as one beep, then zeroes the count after the
 * activity is built. NATIVE graphics mode gives real pixel access and PNG encoding and decoding.
 */
package com.evbevan.shenzhi.erweima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.erweima.model.ErWeiMaModel;
import com.evbevan.shenzhi.ui.find.Fresh;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** 二维码: a QR code from the camera or an album picture is decoded, shown and acted on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
    private CaptureActivity activity;
    /**
     * Counts MediaPlayer instances created by the activity during a test; each one is taken as one
     * beep.
     */
    private int beeps;

    @Before
    public void setUp() throws Exception {
        Fresh.objectFactory();
        // MediaInfo(200, 0) gives every source a 200 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps++);
        activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Zeroed after the activity is built, so players created while it starts are not counted
        // as beeps.
        beeps = 0;
    }

    /** Draws text as a QR code into a PNG and hands it back as the album's pick. */
    private String pick(String text) throws Exception {
        // The UTF-8 character set hint lets the Chinese text decode back unchanged.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Set modules become opaque black and the rest opaque white, so the PNG holds a
                // clean two-tone code.
                bitmap.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File file = new File(activity.getCacheDir(), "qr.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // Clicking the album button must request a GET_CONTENT pick. The test answers that request
        // with the file's URI as if the user had chosen it.
        activity.findViewById(R.id.btn_xiangce).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TextView shown = (TextView) activity.findViewById(R.id.text_saomiao);
        // Recorded so that the loop below can tell when the decoded result has replaced the old
        // text.
        String before = shown.getText().toString();
        // Polls up to 200 times at 20 ms intervals, about 4 s in all. Each sleep lets other
        // threads progress, and idle() runs whatever they posted to the main looper.
        for (int i = 0; i < 200 && shown.getText().toString().equals(before); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If decoding never finishes, this returns the unchanged text and the caller's assertion
        // fails.
        return shown.getText().toString();
    }

    @Test
    public void pictureWithTextIsDecodedShownWithBeep() throws Exception {
        // Plain text is shown as it stands, with exactly one beep and no action buttons.
        assertEquals("神指手电筒 flashlight", pick("神指手电筒 flashlight"));
        assertEquals(1, beeps);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.result_buttons)).getChildCount());
    }

    @Test
    public void contactCardIsSavedAndOffersTheInsertContactScreen() throws Exception {
        String shown = pick("MECARD:N:张三;TEL:13800138000;EMAIL:zs@example.com;;");
        assertTrue(shown.contains("张三") && shown.contains("13800138000"));
        LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.result_buttons);
        assertEquals(3, buttons.getChildCount()); // contact, phone (save), email

        // Clicking the second button, the phone save, stores the card as a history row of type
        // 联系人.
        buttons.getChildAt(1).performClick();
        List<ErWeiMaModel> saved = ObjectFactory.getInstance().getTorchDAO(activity).queryEWM(1);
        assertEquals(1, saved.size());
        assertEquals("联系人", saved.get(0).getType());
        // The stored content joins fields with ';' and writes absent fields as "null". The name
        // comes first, the phone fourth and the email sixth.
        assertTrue(saved.get(0).getContent().startsWith("张三;null;null;13800138000;null;zs@example.com;"));
        // The creation time is stored as text in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(saved.get(0).getCret().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The first button opens the system insert-contact screen, with name, phone and email
        // passed as extras.
        buttons.getChildAt(0).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("张三", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800138000", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("zs@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
    }

    @Test
    public void contactCardWithPhoneButNoNameIsSaved() throws Exception {
        // A vCard with only a TEL line still produces the contact and phone buttons.
        pick("BEGIN:VCARD\nTEL:13800138000\nEND:VCARD");
        LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.result_buttons);
        assertEquals(2, buttons.getChildCount()); // contact, phone (save)
        buttons.getChildAt(1).performClick();
        List<ErWeiMaModel> saved = ObjectFactory.getInstance().getTorchDAO(activity).queryEWM(1);
        // The missing name is stored as the text "null" in the first field.
        assertTrue(saved.get(0).getContent().startsWith("null;null;null;13800138000;"));
    }

    @Test
    public void cameraFrameIsDecodedAndTorchToggles() throws Exception {
        SurfaceView view = (SurfaceView) activity.findViewById(R.id.preview_view);
        // Calling surfaceCreated on every registered callback simulates the preview surface
        // appearing. That is what opens the camera and starts the preview checked below.
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(view.getHolder());
        }
        // The camera is a private field, so it is read by reflection.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(activity);
        assertTrue(shadowOf(camera).isPreviewing());
        // Each click of the light button flips the flash mode, first to torch and then back to
        // off.
        activity.findViewById(R.id.btn_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        activity.findViewById(R.id.btn_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code's side equals the preview height, so the square fits in the left part of a
        // frame that is wider than it is tall.
        BitMatrix m = new QRCodeWriter().encode("http://www.flashlight.example/app.html", BarcodeFormat.QR_CODE,
                size.height, size.height);
        // NV21 holds one luma byte per pixel plus half as many interleaved chroma bytes. A 640x480
        // preview, for example, gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Starts the whole buffer at the same light value that white modules get below.
        java.util.Arrays.fill(nv21, (byte) 0xeb);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.height; x++) {
                // Rows are size.width bytes apart in the luma plane. 16 and 235 are the
                // video-range luma levels for black and white.
                nv21[y * size.width + x] = m.get(x, y) ? (byte) 16 : (byte) 235;
            }
        }
        // Hands the synthetic frame to the activity's preview callback, as if the camera had
        // captured it.
        shadowOf(camera).invokePreviewCallback(nv21);
        TextView shown = (TextView) activity.findViewById(R.id.text_saomiao);
        // Waits for the decoded text to appear, polling the same way as pick().
        for (int i = 0; i < 200 && !shown.getText().toString().startsWith("http"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("http://www.flashlight.example/app.html", shown.getText().toString());
        assertEquals(1, beeps);
    }

    @Test
    public void pictureWithoutCodeChangesNothing() throws Exception {
        // An all-white 100x100 picture holds no code to find.
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        File file = new File(activity.getCacheDir(), "blank.png");
        FileOutputStream out = new FileOutputStream(file);
        blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        TextView shown = (TextView) activity.findViewById(R.id.text_saomiao);
        String before = shown.getText().toString();
        activity.findViewById(R.id.btn_xiangce).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A fixed wait is used here, since no change is expected that a poll could detect.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed decode leaves the shown text unchanged and plays no beep.
        assertEquals(before, shown.getText().toString());
        assertEquals(0, beeps);
    }
}
