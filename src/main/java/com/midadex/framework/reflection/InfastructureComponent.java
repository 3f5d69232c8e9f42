package com.midadex.framework.reflection;

/**
 * Marker interface for infrastructure components
 */
public interface InfastructureComponent
{
}
