/*
 * A vertex field constraint, either forward-relationships-only or default; the constants carry no
 * data.
 */
package com.midadex.framework.enumeration;

public enum VertexFieldConstraint {
    ONLY_FORWARD_RELATIONSHIPS_DEFINABLE  ,
    DEFAULT                               ;


}
