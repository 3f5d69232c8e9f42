package com.midadex.framework.utilities;

/**
 * This class for internal result container (and synchronization).
 * 
 */
public class ResultContainer
{
    /**
     * Both accessors are synchronized, so a status set on one thread is visible to readers on
     * others. Defaults to false.
     */
    private boolean _b;

    /**
     * @param b
     *            is used to set the status.
     */
    public synchronized void setStatus(final boolean b)
    {
        _b = b;
    }

    /**
     * @return The status.
     */
    public synchronized boolean getBooleanStatus()
    {
        return _b;
    }
}
