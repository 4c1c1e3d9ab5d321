package com.dorvotro;

/**
 * Workspace_defaultScreen is a position within WorkspaceAttrs, not a resource ID. Its value 0
 * selects the first slot.
 */
public final class R$styleable {
	public static final int Workspace_defaultScreen=0;
	/**
	 * This slot holds attr defaultScreen's ID, 0x7f010001. It must match R$attr.defaultScreen and
	 * stay in the order the index constants assume.
	 */
	public static final int[] WorkspaceAttrs={
		0x7f010001
	};
}
