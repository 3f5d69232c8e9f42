/*
 * Enumerates data types, among them time since midnight and file type, with no attached values.
 */
package com.midadex.framework.enumeration;

public enum DbType
{
    INTEGER,
    VARCHAR,
    DATETIME,
    DECIMAL,
    DATE_TIME_SINCE_MIDNIGHT,
    FILE_TYPE,
    ;
}
