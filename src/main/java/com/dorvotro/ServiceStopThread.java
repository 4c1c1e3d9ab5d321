/*
 * Waits five seconds, then calls RemindOperator's rescheduleAll with the given service and stops
 * that service.
 */
package com.dorvotro;

final class ServiceStopThread extends Thread
{
	final RegisterAlarmManager service;
	
	ServiceStopThread(final RegisterAlarmManager service)
	{
		this.service = service;
	}
	
	@Override
	public final void run()
	{
		try
		{
			sleep(5000L);
		}
		catch (InterruptedException ex) {}
		RemindOperator.getInstance(this.service);
		RemindOperator.rescheduleAll(this.service);
		this.service.stopSelf();
	}
}
