/*
 * Drives the flash as a torch through the legacy Camera API, using a hidden overlay SurfaceView as
 * the preview target. The constructor adds that view to the window manager with visibility gone.
 * Making the view visible creates its surface, and the surface callback then opens the camera in
 * torch mode and starts the preview. Hiding it again goes with closeFlash, which turns the flash
 * off and releases the camera. hasCamera stops the camera from being opened twice, and the
 * inherited isOpenFlashlight flag gates open and close.
 */
package com.evbevan.light;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

public class LightCamera extends Light{

	private SurfaceHolder mSurfaceHolder;
	
  	private SurfaceView  mSurfaceView;
  	
  	private WindowManager.LayoutParams layoutParams;
  	
  	private WindowManager wm ;
	
  	/**
  	 * Set by openFlash and released by closeFlash or by the failure path in openFlash; null until
  	 * a surface has been created.
  	 */
  	Camera camera;
  	boolean hasCamera;
  	private Context context;
	public LightCamera(Context context){
		this.context = context;
		viewScreen();
	}
	
	/**
	 * Overrides the base turnOn without calling super, because open sets the flag itself.
	 */
	public void turnOn(){
		open();
	}
	
	public void turnOff(){
		close();
	}
	
	 /**
	  * Switches the flash mode on a camera that is already open, without opening or releasing it;
	  * with a null camera, flickerOpenFlashLight throws inside its own try, so the call has no
	  * effect.
	  */
	 public void flashlihgt(boolean open){
	       if(open){
	    	   flickerOpenFlashLight();
	    	   
	       }else{
	    	   flickerCloseFlashLight();
	       }
	  }
	 public void flickerCloseFlashLight(){
 		try{
 			if(camera != null){
 				Camera.Parameters mParameters;
			 	mParameters = camera.getParameters();
			 	mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(mParameters);
 			}
 		}catch(Exception ex){}
 	 }
 	  public void flickerOpenFlashLight(){
 		  try{
 			    Camera.Parameters mParameters;
 			    mParameters = camera.getParameters();
 			    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
 				camera.setParameters(mParameters);
 		  }catch(Exception ex){}
 	  }
		
	  /**
	   * Builds the 100 by 100 overlay view on the first call, anchored top-left and unfocusable
	   * and untouchable so it never takes input; the view starts gone, so there is no surface and
	   * no camera until open makes it visible.
	   */
	  public void viewScreen(){
       	
    	
        if(mSurfaceView == null ){
        	wm= (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	        	mSurfaceView = new SurfaceView(context);  
	        	mSurfaceHolder =mSurfaceView.getHolder();
	        	mSurfaceHolder.addCallback(callback);
	        	mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	
	            layoutParams = new WindowManager.LayoutParams();    
	            layoutParams.width = 100;    
	            layoutParams.height = 100;    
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
        }
        wm.addView( mSurfaceView, layoutParams); 
        mSurfaceView.setVisibility(SurfaceView.GONE);
	}
	  private SurfaceHolder.Callback callback=new SurfaceHolder.Callback() {  
	         
	        // This callback is the only place in this class that opens the camera; openFlash
	        // handles its own failures, so this catch only logs.
	        public void surfaceCreated(SurfaceHolder holder) {  
	        	try {  

	        	         	openFlash();
	        			}
	        			 catch (IOException e) {
	        				
	        				e.printStackTrace();  
	        			} 
	        }  
	          
	        public void surfaceDestroyed(SurfaceHolder holder) {  
	        }  
	          

	        public void surfaceChanged(SurfaceHolder holder, int format,  
	                int width, int height) {  
	        }  
	    };
	    /**
	     * Opens the camera the same way as the surface callback, but also closes the light if
	     * openFlash throws.
	     */
	    private Runnable RunnableOpenFlashLight = new Runnable() {
	    	public void run() {
	    		try {
	    			openFlash();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    			close();
	    		}
	    	}
	    };
	    public void openFlash()throws IOException{
	    	// hasCamera is set before Camera.open so a repeated call does not reopen the camera.
	    	// If any step fails the camera is released, hasCamera reset, the light switched off and
	    	// the listener told.
	    	if(!hasCamera){
			    try {
				    	hasCamera = true;
				    	// The flash mode is set to torch before the preview starts, and the
				    	// preview uses the overlay's holder as its display.
				    	camera =  Camera.open();
				    	camera.cancelAutoFocus();
			    	   Camera.Parameters mParameters;
					   mParameters = camera.getParameters();
					   mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					   camera.setParameters(mParameters);
		        	    camera.setPreviewDisplay(mSurfaceHolder);
		        	    camera.startPreview();
			    	} catch(Exception e){
					 e.printStackTrace();
					 if(camera != null){
					 	camera.release();
					 	camera = null;
					 }
					 hasCamera = false;
					 close();
					 cameraNotAvailable();
				     }
	    }
	    }
	    
        /**
         * Only acts while the light is marked off; the flag is set here, before the surface
         * callback has actually opened the camera.
         */
        private void open(){
        	if(this.mSurfaceView != null && !isOpenFlashlight ){
        		
        	
        	mSurfaceView.setVisibility(SurfaceView.VISIBLE);
        	isOpenFlashlight =true;
        	}
            
        }
        
         private void close(){
        	// Only acts while the light is marked on; hiding the view and calling closeFlash
        	// always happen together.
        	if(mSurfaceView != null && isOpenFlashlight ){
	        	mSurfaceView.setVisibility(SurfaceView.GONE);
	        	closeFlash();
        	}
        }
    
       
 	   /**
 	    * The flag is cleared before the camera is touched, so a failure still leaves the light
 	    * marked off. If setting the flash off fails, the camera is still released.
 	    */
 	   private void closeFlash(){
 		  if(isOpenFlashlight){
		 		  isOpenFlashlight =false;
			 	  try{
			 		  if(camera != null){
			 		  	Camera.Parameters parameter;
						parameter = camera.getParameters();
					 	parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					 	camera.setParameters(parameter);
					 	camera.stopPreview();
				        camera.release();
						// camera still refers to the released object, so only hasCamera tells
						// openFlash to open a new one.
						hasCamera = false;
			 		  }
				 	
				 }catch(Exception ex){
				 	camera.release();
				 	hasCamera = false;
				 }
 		  }
	 	}

	@Override
	public boolean switchFlashlight(boolean open) {
		if(open){
			open();
		}else{
			close();
		}
		return false;
	}
	   
}
