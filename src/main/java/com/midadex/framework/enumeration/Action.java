/*
 * Enumerates action categories, including an unknown and two out-of-scope markers, with no
 * attached data.
 */
package com.midadex.framework.enumeration;

public enum Action
{
    REHOST,
    REFACTOR,
    REPLATFORM,
    REARCHITECT,
    UNKNOWN,
    OUT_OF_SCOPE,
    ASSUMED_OUT_OF_SCOPE,
}
