/*
 * Plain holder for an id range and a name, defaulting to UNSET (-1) and null.
 */
package com.dorvotro;

public final class RemindFilter {
	public static final Integer UNSET = -1;
	
	public Integer startId = UNSET;
	public Integer endId = UNSET;
	public String name = null;
}
