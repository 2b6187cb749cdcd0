/*
 * Screen-light variant that flashes the camera torch together with the screen colour. The base
 * class calls handlerMessage to start a loop that reposts itself every flashingValue milliseconds.
 * The SOS hooks send on/off messages to sosHandler. removeMessage and onDestroyView make sure the
 * torch ends up off. On one device model the torch is skipped and a toast says blinking is
 * unsupported.
 */
package com.evbevan.shenzhi.ui.home;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evbevan.light.Light;
import com.evbevan.shenzhi.R;

import java.util.concurrent.Future;

/**
 * 屏幕灯,同时打开闪光灯
 *
 */
public class ScreenBrightnessFlashlightFragment extends ScreenBrightnessFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_brightness, container, false);
	}

	/**
	 * 屏幕灯闪烁
	 */
     Runnable flashingRunnable=new Runnable() {  	 
    	 // Starts false, so the first run lights both the torch and the chosen colour.
    	 private boolean isFalshlight=false;
		@Override
		public void run() {
			isFalshlight = !isFalshlight;
			if (!"GT-S5830".equalsIgnoreCase(Build.MODEL))
				try{
					Light.switchForServiceLight(getActivity().getApplicationContext(), isFalshlight);
				}catch(Exception e){}
			if (isFalshlight) {// 点亮
				brightnessBg.setBackgroundColor(getResources().getColor(COLORS[selectnum]));
			} else {
				brightnessBg.setBackgroundColor(getResources().getColor(R.color.black));
			}
			// A value of 1001 or more means steady light: the screen shows the colour, the loop is
			// not rescheduled, and the torch keeps whatever state this tick left it in. For
			// example, 500 keeps blinking every 500 ms.
			if (flashingValue>=1001) {
				brightnessBg.setBackgroundColor(getResources().getColor(COLORS[selectnum]));
				mHandler.removeCallbacks(flashingRunnable);
			}else {
				mHandler.postDelayed(flashingRunnable, flashingValue);
			} 
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if ("GT-S5830".equalsIgnoreCase(Build.MODEL)) {
			Toast.makeText(context, "暂不支持此手机闪光灯闪烁", Toast.LENGTH_SHORT).show();
		}
	}
 
	@Override
	protected void handlerMessage() {
		// The first toggle comes only after one full flashingValue delay.
		mHandler.postDelayed(flashingRunnable, flashingValue);
	}
	
	/**SOS状态下的开灯、关灯处理*/
    Handler sosHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// what 0 turns the torch and colour on, 1 turns them black and off, and any other
			// value is ignored.
			switch (msg.what) {
			case 0:
				if (!"GT-S5830".equalsIgnoreCase(Build.MODEL))
					try{
						Light.turnOnForServiceLight(getActivity().getApplicationContext());
					}catch(Exception e){}
				brightnessBg.setBackgroundColor(getResources().getColor(COLORS[selectnum]));
				break;
			case 1:
				if (!"GT-S5830".equalsIgnoreCase(Build.MODEL))
					try{
						Light.turnOffForServiceLight(getActivity().getApplicationContext());
					}catch(Exception e){}
				brightnessBg.setBackgroundColor(getResources().getColor(R.color.black));
				break;
			default:
				break;
			}
		}
	}; 
	@Override
	protected void handleropenSosMessage() {
		// Routing through sosHandler runs the view change on the looper thread the handler was
		// bound to when it was created.
		sosHandler.obtainMessage(0).sendToTarget();
	}
	@Override
	protected void handlercolseSosMessage() {
		sosHandler.obtainMessage(1).sendToTarget();
	}
	@Override
	public Future<?> timeSOSTask() {
		// Passes straight through to the parent's task with no change.
		return super.timeSOSTask();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try{
			Light.turnOffForServiceLight(getActivity().getApplicationContext());
		}catch(Exception e){}
	}
	@Override
	protected void removeMessage() {
		// Besides the parent's cleanup, this turns the torch off and cancels the blink loop so it
		// cannot switch the torch back on.
		super.removeMessage();
		try{
			Light.turnOffForServiceLight(getActivity().getApplicationContext());
		}catch(Exception e){} 
		mHandler.removeCallbacks(flashingRunnable);
	}
}
