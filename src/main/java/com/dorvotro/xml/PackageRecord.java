/*
 * Holds one package name and version pair plus the parser that created it.
 */
package com.dorvotro.xml;

public final class PackageRecord {

    final PackageParser owner;

    public PackageRecord(PackageParser owner) {
        this.owner = owner;
    }

	public String packageName;
	public String version;

}
