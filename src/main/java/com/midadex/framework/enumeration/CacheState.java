package com.midadex.framework.enumeration;

/**
 * This indicates that state of the cache as it is being created or validated.
 * 
 * 
 */
public enum CacheState
{
    INVALID, VALID, UNKNOWN;

    /**
     * Matching ignores case against the constant names. Null or any other text gives UNKNOWN and
     * never throws.
     */
    public static CacheState getEnum(String state)
    {
        CacheState result = CacheState.UNKNOWN;
        if (state != null)
        {
            if (state.equalsIgnoreCase(INVALID.toString()))
            {
                result = INVALID;
            }
            else if (state.equalsIgnoreCase(VALID.toString()))
            {
                result = VALID;
            }
        }
        return result;
    }

}
