/*
 * Integer thresholds, paired as medium and high, for single items and for modules.
 */
package com.midadex.framework.constants;

public interface MetricsConstants
{
    public static final int MEDIUM_CC_THRESHOLD = 15;
    public static final int HIGH_CC_THRESHOLD = 20;

    public static final int HIGH_CC_MODULE_THRESHOLD = 50;
    /**
     * Derived from the high module value: 50 - 10 gives 40.
     */
    public static final int MEDIUM_CC_MODULE_THRESHOLD = MetricsConstants.HIGH_CC_MODULE_THRESHOLD - 10;
}
