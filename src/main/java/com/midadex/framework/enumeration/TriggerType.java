/*
 * Trigger kinds; only a time-controlled scheduler trigger is defined.
 */
package com.midadex.framework.enumeration;

public enum TriggerType {

    SCHEDULER               ; // time-controlled behavior
}
