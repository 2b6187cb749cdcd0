/*
 * Abstract base for the flashlight backends: a static factory picks a subclass from the
 * manufacturer string and the model, and caches one instance. Static helpers send start or stop
 * intents to LightService so the light can be driven from a service. The shared static
 * isOpenFlashlight flag records whether the light is on; the base turnOn and turnOff only set it,
 * and subclasses call super before touching hardware. Camera callbacks are passed on to a
 * registered IFlashLight listener, and a failed camera also tears the cached instance down.
 */
package com.evbevan.light;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evbevan.shenzhi.util.L;

import java.lang.reflect.Field;

public abstract class Light implements ICameraInit {
	/**
	 * Cached backend returned by getIstance; clearMemory and cameraNotAvailable set it back to
	 * null, so the next call builds a new one.
	 */
	private static Light instance ;
	private IFlashLight flashLight;
	private static String manufacturer;
	private static final String MODEL = Build.MODEL;
	private static final String RELEASE = Build.VERSION.RELEASE;
	private static final String DEVICE = Build.DEVICE;
	private static final String BRAND = Build.BRAND;
	
	/**
	 * Shared by every backend; turnOffForServiceLight reads it to decide whether an off intent is
	 * sent at all.
	 */
	public static boolean isOpenFlashlight = false;
	
	private static int osVer = 0;
	
	public static Light getIstance(Context context){
		if(instance!=null){
			return instance;
		}
		instance = getLight(context, getManufacturer());
		return instance;
	}
	
	public static boolean isExistInstance(){
		if(instance==null){
			return false;
		}
		return true;
	}
	
	/**
	 * Releases any cached backend and returns a freshly built one without caching it, so instance
	 * keeps its old value.
	 */
	public static Light getIstanceFlashlight(Context context){
		if(instance != null){
			instance.release();
		}
		return getLight(context, getManufacturer());
	}
    
    /**
     * The HTC manufacturer is checked first, then the GT-S5830 model, and every other device falls
     * back to LightOther; for example manufacturer "samsung" with model "GT-S5830" yields
     * LightSamsungS5830.
     */
    private static Light getLight(Context context,String production){
    	L.e("devlog", production+RELEASE+MODEL);
    	if("HTC".equalsIgnoreCase(production)){
    		return new LightHTC();
    	}else

    	if("GT-S5830".equalsIgnoreCase(MODEL)){
    		return new LightSamsungS5830(context);
    	}


    	return new LightOther(context);
    }
	
	public static void turnOnForServiceLight(Context context){
		Intent intent = new Intent(context,LightService.class);
		intent.putExtra(LightService.LIGHR_STATE, true);
		context.startService(intent);
	}
	
	public static void turnOffForServiceLight(Context context){
		// When the flag says the light is already off, no intent is sent and no service is
		// started.
		if(Light.isOpenFlashlight){
			Intent intent = new Intent(context,LightService.class);
			intent.putExtra(LightService.LIGHR_STATE, false);
			context.startService(intent);
		}
	}
	
	public static void stopForServiceLight(Context context){
		Intent intent = new Intent(context,LightService.class);
		context.stopService(intent);
	}
	
	public static void switchForServiceLight(Context context,boolean open){
		if(open){
			Light.turnOnForServiceLight(context);
		}else{
			Light.turnOffForServiceLight(context);
		}
	}
	 
	public static void shakeOpenForServiceLight(Context context){
		Intent intent = new Intent(context,LightService.class);
		intent.putExtra(LightService.LIGHR_SHAKE, true);
		context.startService(intent);
	}
	
	public static void shakeCloseForServiceLight(Context context){
		Intent intent = new Intent(context,LightService.class);
		context.stopService(intent);
	}
	
	public static void lockScreenOpenForServiceLight(Context context){
		Intent intent = new Intent(context,LightService.class);
		intent.putExtra(LightService.LIGHR_STATE, true);
		context.startService(intent);
	}
	
	public static void lockScreenCloseForServiceLight(Context context){
		Intent intent = new Intent(context,LightService.class);
		intent.putExtra(LightService.LIGHR_STATE, false);
		context.stopService(intent);
	}
	
	public abstract boolean switchFlashlight(boolean open);
	
	/**
	 * The GT-S5830 skips turnOff and release here, because its subclass releases the camera itself
	 * before calling this; every model then clears the flag and the cached instance.
	 */
	public void clearMemory(){
		
		if(!"GT-S5830".equalsIgnoreCase(MODEL)){
			turnOff();
			release();
		}
		Light.isOpenFlashlight = false;
		instance = null;
	}
	
	public void release(){
		
	}
	
	public void setOnFlashLight(IFlashLight flashLight){
		this.flashLight = flashLight;
	}	
	
	public void turnOn(){
		Light.isOpenFlashlight =  true;
	}
	
	public void turnOff(){
		Light.isOpenFlashlight = false;
	}
	
	public static String getDeviceInfo() {
		StringBuilder info = new StringBuilder();
		info.append("OS: ").append(getOSVersion()).append("\n");
		info.append("Manufacturer: ").append(getManufacturer()).append("\n");
		info.append("Product: ").append(android.os.Build.PRODUCT).append("\n");
		info.append("Model: ").append(android.os.Build.MODEL).append("\n");
		info.append("Device: ").append(android.os.Build.DEVICE).append("\n");
		info.append("Board: ").append(android.os.Build.BOARD).append("\n");
		
		 L.e("devlog", info.toString());
		return info.toString();
	}
	
	/**
	 * Reads SDK_INT by reflection and falls back to 3 if the field cannot be read; the result is
	 * also stored in osVer.
	 */
	public static int getOSVersion() {
		try {
			Class<?> build = Build.VERSION.class;
			Field versionField = build.getDeclaredField("SDK_INT");
			osVer = versionField.getInt(null);
		} catch (Exception ex) {
			osVer = 3;
		}
		return osVer;
	}
	
	/**
	 * A null MANUFACTURER becomes an empty string; if reflection throws, the value cached by an
	 * earlier call is returned, which is null on the first call.
	 */
	public static String getManufacturer() {
		try {
			Class<?> build = Build.class;
			Field manufactField;
			manufactField = build.getField("MANUFACTURER");
			manufacturer = (String) manufactField.get(null);
			if(manufacturer == null){
				manufacturer = "";
			}
		}catch (Exception ignore) {
			
		}
		return manufacturer;
	}

	@Override
	public void cameraReady() {
		if(flashLight != null){
			flashLight.flashlightComplete();
		}
	}

	@Override
	public void cameraNotAvailable() {
		if(flashLight != null){
			flashLight.flashlightNotAvailable();
		}
		if(instance != null){
			instance.clearMemory();
			instance = null;
		}
		
	}
}
