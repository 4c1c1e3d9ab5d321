/*
 * Single-method callback that receives a ToolbarStatus through onDataLoaded.
 */
package com.dorvotro;

public interface DataLoadCallback {
    public void onDataLoaded(ToolbarStatus toolbarState);
}
