/*
 * Orders SkinItem objects by name using String.compareTo, so case-sensitive; a null name throws.
 */
package com.dorvotro;

import java.util.Comparator;

final class NameComparator
    implements Comparator
{

    NameComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        return ((SkinItem)obj).name.compareTo(((SkinItem)obj1).name);
    }
}
