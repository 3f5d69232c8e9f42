package com.midadex.framework.adapter;

/**
 * A custom behaviour that can be attached to an environment and executed.
 */
public interface ICustomBehavior {
    /**
     * The meaning of the result is left to the caller, and exceptions propagate to it.
     */
    public boolean execute()
            throws Exception;
}
