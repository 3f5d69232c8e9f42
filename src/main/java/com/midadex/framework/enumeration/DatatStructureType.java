package com.midadex.framework.enumeration;

/**
 * Provides a classification for the data structure in
 * various graphs.
 */
public enum DatatStructureType
{
    /**
     * This flag indicates that the vertex is of a container type
     * but it has no vertices
     */
    LEAF_ELEMENT,
    /**
     * flag indicates that the vertex is of a container type
     * and has at least one referenced vertex
     */
    CONTAINER_ELEMENT,
    /**
     * This vertex is has an indeterminite type
     */
    UNKNOWN_ELELMENT,
    /**
     * Leaf or container depends only on whether at least one vertex is referenced.
     */
    ;
}
