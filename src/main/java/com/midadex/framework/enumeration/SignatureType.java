package com.midadex.framework.enumeration;

/**
 *  Defines the type of the parameter, that will be generated
 *  for a method-signature
 */
public enum SignatureType
{
    /**
     * There are only two choices. valueOf parsing needs the exact upper-case constant name, e.g.
     * "INTERNAL".
     */
    INPUT_OUTPUT    ,   // parameter, in case of only input parameters will be used,
                        // otherwise output parameters will be added
    INTERNAL        ;   // parameter wise the internal representation will be used.
                        // Importand in case, when the the in/out - parameters of
                        // the method are generated in the data extension model.

}
