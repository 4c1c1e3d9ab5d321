/*
 * A callback with the number of ads a data request produced.
 */
package com.solsalio.Controller;

/**
 * Told on the main thread how many ads a data request loaded; 0 means there is nothing yet.
 */
public interface CountListener {
	void onDataChanged(int length);
}
