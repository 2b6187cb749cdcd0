/*
 * Drives a torch through files under /sys/class/torch: turnOn reads one character from torch_on,
 * and turnOff opens and closes torch_off. isAvailable looks the files up once and caches them.
 * switchFlashlight ignores its argument and toggles from the shared flag.
 */
package com.evbevan.light;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class LightSamsung extends Light {
	private static final int TORCH_OFF = 0;

	private static final int TORCH_ON = 1;

	private File controllerOff;

	private File controllerOn;

	public LightSamsung() {
		isAvailable();
	}

	private void writeValue(int value) {
		switch (value) {
		case TORCH_ON:
			try {
				FileReader fr = new FileReader(controllerOn);
				try {
					fr.read();

				} finally {
					fr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		case TORCH_OFF:
			try {
				FileReader fr = new FileReader(controllerOff);
				try {
					fr.close();
				} finally {
					fr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Returns 1 once torch_on has been found, on this call or an earlier one, and 0 otherwise; the
	 * constructor ignores the result.
	 */
	public int isAvailable() {
		if (controllerOn == null) {
			File file = new File("/sys/class/torch/torch/torch_on");
			if (file.exists()) {
				controllerOff = new File("/sys/class/torch/torch/torch_off");
				controllerOn = file;
				return 1;
			} else
				return 0;
		}
		return 1;
	}

	public void release() {
		turnOff();
	}

	public void turnOn() {
		super.turnOn();
		writeValue(TORCH_ON);
	}

	public void turnOff() {
		super.turnOff();
		writeValue(TORCH_OFF);
	}

	public boolean supportsStrobe() {
		return true;
	}

	@Override
	public boolean switchFlashlight(boolean open) {
		// Toggles from the shared flag instead of following open, so a call with open true turns
		// the light off when the flag is already set.
		if(isOpenFlashlight){
			turnOff();
		}else{
			turnOn();
		}
		return isOpenFlashlight;
	}

}
