/*
 * Backend for the GT-S5830 that opens the camera in its constructor, starts the preview and
 * reports readiness at once. Turning on sets the flash to torch mode, or to plain on when torch is
 * unsupported, and starts the autofocus manager; turning off only clears the flag and stops that
 * manager. clearMemory here stops and releases the camera before the base class clears the shared
 * state, which for this model skips turnOff and release.
 */
package com.evbevan.light;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import java.util.Collection;

public class LightSamsungS5830 extends Light {

	private Camera mCamera;
	
	private AutoFocusManager autoFocusManager;

	
    public LightSamsungS5830(Context context) {
    	// mCamera is always null at this point in a constructor, so every construction opens the
    	// camera.
    	if (mCamera == null) {  
			
    		 Log.e("S5830", "mCamera == null");  
    		 
    		 mCamera = OpenCameraInterface.open();
    		 
    		 autoFocusManager = new AutoFocusManager(context,mCamera);
    		 
    		 mCamera.startPreview();
    		 // No listener can have been registered yet inside the constructor, so this call
    		 // notifies no one.
    		 cameraReady();
       } else { 
			Log.e("S5830", "mCamera == " + mCamera);  
		}
	}

	public void turnOn() {
		super.turnOn();
		Log.e("S5830", "turnOn");  
		setTorch(true); 
		autoFocusManager.start();
	}

	public void turnOff() {
		super.turnOff();
		Log.e("S5830", "turnOff");  
		autoFocusManager.stop();
	}
	
	@Override
	public void clearMemory() {
		Log.e("S5830", "clearMemory");  

        if (mCamera != null) {
          mCamera.setPreviewCallback(null);
          mCamera.stopPreview();
          mCamera.release();
          mCamera = null;
          Log.e("S5830", "release");  
        }
		super.clearMemory();
	}
	
	public void setTorch(boolean newSetting) {
		Log.e("S5830", "setTorch");  
		Camera.Parameters parameters = mCamera.getParameters();
		doSetTorch(parameters, newSetting, false);
		mCamera.setParameters(parameters);
	}

	private void doSetTorch(Camera.Parameters parameters, boolean newSetting, boolean safeMode) {
		Log.e("S5830", "doSetTorch");  
		String flashMode;
		if (newSetting) {
			flashMode = findSettableValue(parameters.getSupportedFlashModes(),
					Camera.Parameters.FLASH_MODE_TORCH,
					Camera.Parameters.FLASH_MODE_ON);
		} else {
			flashMode = findSettableValue(parameters.getSupportedFlashModes(),
					 Camera.Parameters.FLASH_MODE_OFF);
		}
		// A null mode leaves the parameters unchanged, so setTorch then writes back the current
		// flash mode.
		if (flashMode != null) {
			parameters.setFlashMode(flashMode);
		}
	}

	/**
	 * Returns the first desired value the camera lists, in the order given, or null when none
	 * match or the list is null; for example, supported modes [off, on] with desired torch then on
	 * yields on.
	 */
	private String findSettableValue(Collection<String> supportedValues,
			String... desiredValues) {
		Log.i("devlog", "Supported values: " + supportedValues);
		String result = null;
		if (supportedValues != null) {
			for (String desiredValue : desiredValues) {
				if (supportedValues.contains(desiredValue)) {
					result = desiredValue;
					break;
				}
			}
		}
		Log.i("devlog", "Settable value: " + result);
		return result;
	}

	@Override
	public boolean switchFlashlight(boolean open) {
		if(open){
			turnOn();
		}else{
			turnOff();
		}
		return isOpenFlashlight;
	}

}
