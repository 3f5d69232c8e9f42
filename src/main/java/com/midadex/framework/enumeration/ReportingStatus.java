package com.midadex.framework.enumeration;

/**
 * Defines the behavior of the logger
 *  - NO_WARNINGS       -only limited number of warnings will
 *                       be reported
 *  - REPORT_ALL        -all warning form this module
 *                       are reported
 *  - SILENT            -no warnings at all are reported
 */
public enum ReportingStatus {

    /**
     * Reordering these constants changes ordinal() and values() order. NO_WARNINGS is ordinal 0.
     */
    NO_WARNINGS ,   // only limited number of warnings will be reported
    REPORT_ALL  ,   // all warning form this module are reported
    SILENT      ;   // completely silence

}
