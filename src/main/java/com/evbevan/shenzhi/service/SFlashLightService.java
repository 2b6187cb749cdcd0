/*
 * A started service that turns shake events from ShakeDetector into calls to
 * Light.shakeOpenForServiceLight. onStartCommand arms the detector and onDestroy stops it.
 */
package com.evbevan.shenzhi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evbevan.light.Light;
import com.evbevan.shenzhi.hardware.ShakeDetector;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchConstant;

/**
 * 摇一摇开灯服务：用设置的敏感度监听摇晃，摇晃时通过 LightService（light_shake）打开手电筒
 */
public class SFlashLightService extends Service implements ShakeDetector.OnShakeListener {

	private ShakeDetector shakeDetector;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		shakeDetector = ObjectFactory.getInstance().getShakeDetector(getApplicationContext());
		shakeDetector.setListenershake(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TorchConstant torchConstant = ObjectFactory.getInstance().getConstantUtil();
		// ShenZhiApplication.stopService clears shake; a new start turns it back on.
		torchConstant.shake = true;
		// The sensitivity is read again on every start, so a changed setting takes effect the next
		// time the service is started.
		shakeDetector.setShakeThreshold(torchConstant.shakesensitivity);
		shakeDetector.start();
		// START_STICKY asks the system to recreate the service after it is killed. The intent is
		// never read, so a null intent on recreation does no harm.
		return START_STICKY;
	}

	@Override
	public void onShake() {
		Light.shakeOpenForServiceLight(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		shakeDetector.stop();
	}
}
