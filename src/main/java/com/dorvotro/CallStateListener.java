/*
 * Forwards phone call state changes to registered CallStateObserver objects: ringing and off-hook
 * both call onCallStarted, idle calls onCallEnded. resetListeners creates the observer list, and
 * null entries in it are skipped.
 */
package com.dorvotro;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

final class CallStateListener extends PhoneStateListener
{
	/**
	 * Stays null until resetListeners runs; the state callbacks then notify no one.
	 */
	private ArrayList listeners = null;
	
	/**
	 * Must run before addListener or removeListener, since the list starts null; calling it again
	 * drops every registered observer.
	 */
	public void resetListeners()
	{
		listeners = new ArrayList();
	}
	
	public void addListener(CallStateObserver o)
	{
		listeners.add(o);
	}
	
	public void removeListener(CallStateObserver o)
	{
		listeners.remove(o);
	}
	
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch(state){
        // A call that rings and is then answered passes through this case and the off-hook one, so
        // observers get onCallStarted twice.
        case TelephonyManager.CALL_STATE_RINGING:
        	{
	        	if(listeners != null)
	        	{
	        		for(int count = 0; count < listeners.size(); count++)
	        		{
	        			CallStateObserver o = (CallStateObserver)listeners.get(count);
	        			if(o != null) o.onCallStarted();
	        		}
	        	}
	        	break;
        	}
        case TelephonyManager.CALL_STATE_OFFHOOK:
        	{
        		if(listeners != null)
	        	{
	        		for(int count = 0; count < listeners.size(); count++)
	        		{
	        			CallStateObserver o = (CallStateObserver)listeners.get(count);
	        			if(o != null) o.onCallStarted();
	        		}
	        	}
	        	break;
        	}
        	
        case TelephonyManager.CALL_STATE_IDLE:
        	{
	        	if(listeners != null)
	        	{
	        		for(int count = 0; count < listeners.size(); count++)
	        		{
	        			CallStateObserver o = (CallStateObserver)listeners.get(count);
	        			if(o != null) o.onCallEnded();
	        		}
	        	}
	        	break;
        	}
        }
        super.onCallStateChanged(state, incomingNumber);
        
    }
}
