package com.midadex.framework.enumeration;

/**
 * Defines the level of reporting
 * -SILENT      -not reporting messages
 * -DETAIL      -reporting messages, but also more details
 *               if required
 */
public enum ReportingMode {

    /**
     * Declaration order fixes ordinal(): SILENT is 0 and DETAIL is 1.
     */
    SILENT  , 
    DETAIL  ;

}
