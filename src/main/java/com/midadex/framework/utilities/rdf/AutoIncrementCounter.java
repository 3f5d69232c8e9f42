package com.midadex.framework.utilities.rdf;

/**
 * A simple auto-increment counter
 *
 */
public class AutoIncrementCounter
{
    int count = 0;

    /**
     * @return an auto-increment integer
     */
    public int getCount()
    {
        // Pre-increment, so the first call returns 1.
        ++this.count;
        return count;
    }
}
