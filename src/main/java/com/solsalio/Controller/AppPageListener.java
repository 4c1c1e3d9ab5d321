/*
 * A callback for a choice made in a detail page's strip of other apps.
 */
package com.solsalio.Controller;

import com.solsalio.ad.AdItem;

/**
 * Told when an app is picked in the strip of other apps.
 */
public interface AppPageListener {
	void selectApp(AdItem app);
}
