/*
 * Associates each direction with an OntProperty through a per-constant override of the abstract
 * getOntProperty, and parses direction names.
 */
package com.midadex.framework.enumeration;

import com.midadex.framework.constants.OntProperty;

public enum DependencyDirection
{
    FORWARD
    {
        @Override
        public OntProperty getOntProperty()
        {
            return OntProperty.DEPENDS_ON;
        }

    },
    REVERSE
    {
        @Override
        public OntProperty getOntProperty()
        {
            return OntProperty.DEPENDENCY;
        }
    },

    /**
     * BOTH returns the same DEPENDENCY property as REVERSE, so the property alone cannot tell
     * these two apart.
     */
    BOTH
    {
        @Override
        public OntProperty getOntProperty()
        {
            return OntProperty.DEPENDENCY;

        }
    },
    ;
    public static DependencyDirection getEnum(String name)
    {
        // Matching ignores case, and "inverse" is an alias for REVERSE; any other text falls back
        // to FORWARD. A null name throws NullPointerException at the first equalsIgnoreCase.
        DependencyDirection result = FORWARD;

        if (name.equalsIgnoreCase(FORWARD.toString()))
        {
            result = FORWARD;
        }
        else if (name.equalsIgnoreCase(REVERSE.toString()))
        {
            result = REVERSE;
        }
        else if (name.equalsIgnoreCase("inverse"))
        {
            result = REVERSE;
        }
        else if (name.equalsIgnoreCase("both"))
        {
            result = BOTH;
        }
        return result;
    }

    public abstract OntProperty getOntProperty();

}
