package com.midadex.framework.enumeration;

/**
 * This returns the action processing.
 *
 */
public enum ASTWalkerStatus
{
    /**
     * No special action required on return.
     */
    CONTINUE,
    /**
     * A return value that indicates that future processing should be abandoned.
     */
    STOP_WALK,
}
