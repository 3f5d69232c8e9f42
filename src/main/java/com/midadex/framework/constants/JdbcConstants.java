/*
 * Holds two fixed names, SCHEDULER and TIME_TRIGGERS, as string constants.
 */
package com.midadex.framework.constants;

public interface JdbcConstants
{
    public static final String _SCHEDULER_ = "SCHEDULER";
    public static final String _TIME_TRIGGERS_ = "TIME_TRIGGERS";
}
