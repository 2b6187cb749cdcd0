/*
 * Returns null on a device without cameras; otherwise opens the first back-facing camera, or
 * camera 0.
 */
package com.evbevan.light;

import android.hardware.Camera;

/**
 * Opens the first back-facing camera, or camera 0 when none faces back.
 */
public class OpenCameraInterface {

	public static Camera open() {
		int numCameras = Camera.getNumberOfCameras();
		if (numCameras == 0) {
			return null;
		}
		int index = 0;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		while (index < numCameras) {
			Camera.getCameraInfo(index, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				break;
			}
			index++;
		}
		// With no back-facing camera the loop ends with index equal to numCameras; e.g. two front
		// cameras give index 2, so camera 0 opens.
		return Camera.open(index < numCameras ? index : 0);
	}
}
