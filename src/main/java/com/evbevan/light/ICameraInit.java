/*
 * Callback pair telling a listener whether the camera could be opened.
 */
package com.evbevan.light;

public interface ICameraInit {
	
	public void cameraReady();
	
	public void cameraNotAvailable();
}
