/*
 * Enumerates four dependency scopes: subsystem, process, component and detail.
 */
package com.midadex.framework.enumeration;

public enum DependencyScope
{
    SUBSYSTEM,
    PROCESS,
    COMPONENT,
    DETAIL,
}
