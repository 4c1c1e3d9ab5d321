/*
 * Notified when the memo list content changes or the skin changes.
 */
package com.dorvotro;

import java.util.List;

interface MemoListListener 
{
    void onChanged(List items, ChangeInfo removedOrAdded);
    void onSkinChanged();
}
