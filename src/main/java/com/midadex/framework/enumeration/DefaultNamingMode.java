package com.midadex.framework.enumeration;

/**
 * This defines how the vertex name is generated when it was not
 * supplied in the constructor.
 *
 */
public enum DefaultNamingMode
{
    /**
     * The constructor defaults to the value "null"
     */
    NULL,
    /**
     * The vertex is built from the name of the surrounding
     * vertex and any specific data or behaviour of the vertex
     */
    VERTEX_BASENAME,
}
