package com.midadex.framework.utilities;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Utility class for sets.
 */
public class SetUtils
{
    /**
     * @param sortedSet
     *            The existing set.
     * @return Returns a non null Set
     */
    public static SortedSet<String> getNonNullSet(final SortedSet<String> sortedSet)
    {
        // Returns the caller's own set, so changes affect it; null yields a new empty, naturally
        // ordered TreeSet.
        if (sortedSet != null)
        {
            return sortedSet;
        }
        else
        {
            return new TreeSet<String>();
        }
    }
}
