/*
 * Trace relation kinds (goto, gosub, calls). A static map from lower-cased name to constant is
 * filled once at class initialization.
 */
package com.midadex.framework.enumeration;

import java.util.HashMap;

public enum TraceProperty {

    GOTO         ("goto") ,
    GOSUB        ("gosub") ,
    CALLS        ("calls") ;

    private final String    _name ;

    TraceProperty (final String      name    )    { _name = name ;}

    public String  getName() { return  _name ; }

    // lookup by lower-case name
    private static final HashMap<String, TraceProperty> _name2enum ;
    static  {

         _name2enum = new HashMap<String, TraceProperty>() ;
        for ( TraceProperty enumType : TraceProperty.values())
        {
            _name2enum.put( enumType.getName().toLowerCase(), enumType) ;
        }
    }

    public static TraceProperty
                                getEnum( final String   name )
    {
        // Case-insensitive, so "GOSUB" finds GOSUB. Unknown names give null, and a null name
        // throws NullPointerException.
        return  _name2enum.get( name.toLowerCase()) ;
    }
}
