package com.dorvotro;

import java.util.HashMap;

final class SyncCache {
	/**
	 * Raw map left null; whoever uses it must assign one first.
	 */
	public HashMap cache = null;
}
