package com.dorvotro;

import java.io.File;
import java.util.Comparator;

/**
 * Newest lastModified first. A missing file reports 0 and so sorts last. Equal times give 0.
 */
final class FileTimeComparator
    implements Comparator
{

    FileTimeComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        File file = (File)obj;
        File file1 = (File)obj1;
        long l = file.lastModified();
        if(file1.lastModified() > l)
        {
            return 1;
        } else
        {
            return Long.signum(file1.lastModified() - l);
        }
    }
}
