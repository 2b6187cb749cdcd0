/*
 * SurfaceView that owns the camera for the torch. When its surface is created it opens the camera,
 * shows the preview on itself and reports to the ICameraInit, which must be set through
 * setCallback before then. lightOn and lightOff rewrite the flash mode of the open camera.
 */
package com.evbevan.light;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Camera preview surface for LightOther. The camera opens once the surface exists, then the
 * callback hears cameraReady (or cameraNotAvailable); the torch is the FLASH_MODE_TORCH parameter.
 */
public class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback {

	private Camera mCamera;
	private ICameraInit callback;

	public PreviewSurface(Context context) {
		super(context);
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setCallback(ICameraInit callback) {
		this.callback = callback;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Any failure lands in the catch, including a null from Camera.open() when there is no
		// back-facing camera. The half-opened camera is released before the callback hears of it.
		try {
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			releaseCamera();
			callback.cameraNotAvailable();
			return;
		}
		callback.cameraReady();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void lightOn() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void lightOff() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		// Does nothing before the camera opens or after it is released.
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setFlashMode(mode);
			mCamera.setParameters(parameters);
		}
	}

	public void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			// Cleared so that a second call is a no-op and the flash setters leave the released
			// camera alone.
			mCamera = null;
		}
	}
}
