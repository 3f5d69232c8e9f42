package com.midadex.framework.enumeration;

/**
 * This indicates the mode to be used in sending an event from a
 * search object to an adapter.
 * <br>
 * Active mode indicates that the adapter will be dirtied and present in the list of impacted vertices (default for legacy behaior).
 * <br>
 * Passive mode indicates that the adapter will not be dirtied if vertices are set dirty. This is designed
 * to prevent endless loops that have axcuired this behavior familiarly.
 * 
 *
 */
public enum AdaptiveCollaborativeMode
{
    /**
     * This indicates that the Equivalence Adapter will dirty the increment and
     * also put the vertex in the vertex list.
     */
    ACTIVE, 
    /**
     * This indicates that the Equaivalence Adapter while dirty the increment but
     * not put the vertex in the vertex list.
     */
    PASSIVE;
}
