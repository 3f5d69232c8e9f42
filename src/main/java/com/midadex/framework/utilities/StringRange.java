/*
 * Holds a named range whose bounds are kept as strings and parsed only when a line number is
 * tested.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.log.CoreLogger;

/**
 * String-based range of line numbers.
 *
 */
public class StringRange 
{
    private final String min;
    private final String max;
    private final String name;

    public StringRange(String name, String min, String max) 
    {
        super();
        this.min = min;
        this.max = max;
        this.name = name;
    }

    public String getMin() 
    {
        return min;
    }

    public String getMax() 
    {
        return max;
    }
    
    public String getName() 
    {
        return name;
    }

    /**
     * Bounds are inclusive: with min 10 and max 20, both 10 and 20 give true and 21 gives false. A
     * null or non-integer lineNumber or bound is caught, logged at debug level and yields false.
     */
    public boolean contains(String lineNumber)
    {
        try
        { 
            int ln = Integer.parseInt(lineNumber);
            int minValue = Integer.parseInt(getMin());
            int maxValue = Integer.parseInt(getMax());
            if (ln > maxValue || ln < minValue)
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            CoreLogger.debug("lineNumber is EMPTY");
            return false;
        }
    }
}
