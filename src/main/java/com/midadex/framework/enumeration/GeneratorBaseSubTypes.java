package com.midadex.framework.enumeration;

/**
 * Marker interface for generator subtypes.
 */
public interface GeneratorBaseSubTypes {
}
