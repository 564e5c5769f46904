/*
 * Keeps its state in a volatile field, so a value written from the handler's thread is seen by
 * other threads without locking.
 */
package com.midavo.ramadan;

/**
 * The start screen's GPS wait. LoginActivity's handler ends the wait with setState(0).
 */
public class GpsThread extends Thread {
	private volatile int state;

	public void setState(int state) {
		this.state = state;
	}
}
