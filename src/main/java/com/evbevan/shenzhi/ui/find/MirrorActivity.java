/*
 * The camera preview follows the SurfaceView's lifecycle. The holder callback registered in
 * initListener opens the first front camera when the surface appears and releases it when the
 * surface goes away. Back returns to FindActivity unless the screen was opened with fromHome set
 * to true.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;

/**
 * 镜子: full-screen preview of the front camera.
 */
public class MirrorActivity extends ShareTitleActivity implements SurfaceHolder.Callback {
    /**
     * Taken from the fromHome extra; stays false when the extra is absent.
     */
    private boolean isFromHome = false;
    private SurfaceView surfaceView;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirror);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("fromHome")) {
            isFromHome = getIntent().getExtras().getBoolean("fromHome");
        }
    }

    @Override
    protected void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
    }

    @Override
    protected void initListener() {
        // Uses surfaceView, so initView must have run before this.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void clearMemory() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stops at the first front-facing camera. On a device without one, no camera opens and the
        // surface stays empty.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(i);
                    // Rotates the preview 90 degrees so it shows upright in a portrait layout.
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera whenever the surface is destroyed; a new surface opens
        // it again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isFromHome) {
            startActivity(new Intent(this, FindActivity.class));
        }
        finish();
    }
}
