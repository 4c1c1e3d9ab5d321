/*
 * Plain holder for one parsed software entry, with every value kept as a string.
 */
package com.dorvotro.xml;

public final class SoftRecord {

	public String wall;
	public String softName;
	public String softId;
	public String leftCount;
	public String softKey;
	public String softSecret;

}
