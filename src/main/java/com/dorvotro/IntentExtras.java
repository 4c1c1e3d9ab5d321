package com.dorvotro;

/**
 * Intent extra keys that are not owned by one screen.
 */
final class IntentExtras {
	/** Put by the widget's "open app" button on its intent to the root list (action com.dorvotro.action.Root). */
	static final String KEY_ROOT = "com.main.ExtraData_Root";
}
