/*
 * Receives callbacks when a phone call starts and when it ends.
 */
package com.dorvotro;

interface CallStateObserver 
{
	public void onCallStarted();
	public void onCallEnded();
}
