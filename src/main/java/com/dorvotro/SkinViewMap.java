/*
 * Wrapper for one raw map; SkinViewList fills it with views mapped to SkinStyle values.
 */
package com.dorvotro;

import java.util.HashMap;

final class SkinViewMap {
	/**
	 * Raw map left null; whoever uses it must assign one first.
	 */
	public HashMap cache = null;
}
