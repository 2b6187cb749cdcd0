/*
 * Callback pair reporting to a listener whether the flashlight could start.
 */
package com.evbevan.light;

public interface IFlashLight {

	abstract void flashlightComplete();
	
	abstract void flashlightNotAvailable();
}
