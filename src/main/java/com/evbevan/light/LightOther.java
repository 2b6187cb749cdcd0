/*
 * Generic backend that hosts a PreviewSurface in a 1 by 1 system overlay and passes on and off to
 * it; the surface reports camera readiness back through this object's ICameraInit callbacks.
 * release removes the overlay, releases the surface's camera and drops both references, after
 * which on and off do nothing to hardware.
 */
package com.evbevan.light;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class LightOther extends Light {
	
	PreviewSurface mSurface;	
	WindowManager wm;
	
	public LightOther(Context context){
		// Always true inside the constructor, so each instance builds its overlay exactly once.
		if(mSurface==null) {
			mSurface = new PreviewSurface(context);
			mSurface.setCallback(this);
			wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();  
			layoutParams.width = 1;    
			layoutParams.height = 1;    
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;    
			layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE    
						|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE    
						|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						;   
			layoutParams.x = 0;    
			layoutParams.y = 0;   
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.alpha = 1.0f;
			wm.addView(mSurface,layoutParams);
		}
	}
	
	public void release(){
		super.release();
		
		try{
			// Removal errors are ignored so that the camera release below still runs, including
			// when wm is already null.
			wm.removeView(mSurface);
		}catch(Exception ex){
			
		}
		if(mSurface != null){	
			mSurface.releaseCamera();
		}
		mSurface = null;
		wm = null;
	}
	
	public void turnOn(){
		super.turnOn();
		if(mSurface != null){	
			mSurface.lightOn();
		}
	}

	public void turnOff(){
		super.turnOff();
		if(mSurface != null){	
			mSurface.lightOff();
		}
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
