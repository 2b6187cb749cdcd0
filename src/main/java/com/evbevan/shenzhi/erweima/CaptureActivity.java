/*
 * Scans codes from the camera one frame at a time. surfaceCreated opens the camera and arms a
 * one-shot preview callback, each frame is decoded on a single background thread, and the outcome
 * is posted back to the UI thread. There the result is shown, or the next frame is armed. A
 * picture chosen from the album goes through the same decode path. The decoded flag and the camera
 * field, both read on the UI thread, are what stop the loop.
 */
package com.evbevan.shenzhi.erweima;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.erweima.result.AddressBookResultHandler;
import com.evbevan.shenzhi.erweima.result.ResultHandler;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 二维码扫描: decodes camera preview frames or a picture from the album, then shows the result
 * and the buttons of its handler.
 */
public class CaptureActivity extends ShareTitleActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, View.OnClickListener {
    private static final int REQUEST_PICTURE = 1;
    private SurfaceView surfaceView;
    private TextView textResult;
    private LinearLayout resultButtons;
    private Camera camera;
    private boolean flashOn = false;
    /**
     * Set once a code is shown; after that a failed frame does not re-arm the preview callback.
     */
    private boolean decoded = false;
    /**
     * Created on the UI thread, so runnables posted from the decode thread run there.
     */
    private final Handler handler = new Handler();
    /**
     * One thread, so queued frames are decoded one after another on the same reader.
     */
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erweima);
    }

    @Override
    protected void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        textResult = (TextView) findViewById(R.id.text_saomiao);
        resultButtons = (LinearLayout) findViewById(R.id.result_buttons);
    }

    @Override
    protected void initListener() {
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.btn_light).setOnClickListener(this);
        findViewById(R.id.btn_xiangce).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleName(R.string.erweima);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    protected void clearMemory() {
        // Interrupts the decode thread and drops frames still queued.
        decodeExecutor.shutdownNow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() gives the first back-facing camera, or null without one, in which case
            // the next call throws and the failure text is shown.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Only the next frame is delivered, and decode re-arms the callback, so no new frame
            // arrives while one is being decoded.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            textResult.setText("相机打开失败");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Clearing the callback and nulling the field keep a pending decode result from
            // re-arming a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** One preview frame (NV21): its luminance plane is decoded off the UI thread. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The preview size is read before the hand-off, so the decode thread needs only the bytes
        // and the dimensions.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The first width*height bytes of an NV21 frame are the luminance plane, so the
                // full frame is used without cropping or mirroring.
                decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                        size.width, size.height, false));
            }
        });
    }

    private void decode(LuminanceSource source) {
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Clears the reader's per-decode state whether or not a code was found, ready for the
            // next frame.
            reader.reset();
        }
        final Result found = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (found != null) {
                    handleDecode(found);
                } else if (camera != null && !decoded) {
                    camera.setOneShotPreviewCallback(CaptureActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_light:
                if (camera != null) {
                    flashOn = !flashOn;
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH
                            : Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
                break;
            case R.id.btn_xiangce:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICTURE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // The picture is decoded at full size on the UI thread; a null bitmap or unreadable
            // stream lands in the catch and shows the failure text.
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The result still comes back through the handler post, like a camera frame.
            decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        } catch (Exception e) {
            textResult.setText("图片读取失败");
        }
    }

    /** Shows a decoded code; a contact card gets its handler's buttons. */
    void handleDecode(final Result rawResult) {
        // Set first, so camera frames still in flight do not re-arm the preview after this result.
        decoded = true;
        MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
        if (beep != null) {
            beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each beep's player is released when it finishes, so repeated results do not
                    // leak players.
                    mp.release();
                }
            });
            beep.start();
        }
        ParsedResult parsed = ResultParser.parseResult(rawResult);
        textResult.setText(parsed.getDisplayResult());
        // Buttons from a previous result go before any new ones; results other than contact cards
        // get none.
        resultButtons.removeAllViews();
        if (parsed.getType() != ParsedResultType.ADDRESSBOOK) {
            return;
        }
        final ResultHandler resultHandler = new AddressBookResultHandler(this, parsed);
        // One decode time feeds both timestamps, so every press sends the same full timestamp and
        // day string, whenever it happens.
        final Date now = new Date();
        for (int i = 0; i < resultHandler.getButtonCount(); i++) {
            final int index = i;
            Button button = new Button(this);
            button.setText(resultHandler.getButtonText(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw code text, the decode time, the text on screen and the decode
                    // day, in the order the handler declares.
                    resultHandler.handleButtonPress(index, rawResult.getText(),
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now),
                            textResult.getText().toString(),
                            new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now));
                }
            });
            resultButtons.addView(button);
        }
    }
}
