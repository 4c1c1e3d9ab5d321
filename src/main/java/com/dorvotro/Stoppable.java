/*
 * Single-method interface for objects that can be told to stop.
 */
package com.dorvotro;

interface Stoppable
{
	public void stop();
}
