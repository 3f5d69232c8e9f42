/*
 * Relation property keys, each with an external name. A static lookup from lower-cased name to
 * constant is filled once when the enum initializes.
 */
package com.midadex.framework.enumeration;

import java.util.HashMap;

public enum RelationProperty {
    TYPE       ( "type"    ) ,
    VISIT_STATE( "visit-state") ,
    WEIGHT     ( "weight") ;

    private final String    _name ;

    RelationProperty (final String      name    )    { _name = name ;}

    public String  getName() { return  _name ; }

    // lookup by lower-case name
    private static final HashMap<String, RelationProperty> _name2enum ;
    static  {

         _name2enum = new HashMap<String, RelationProperty>() ;
        for ( RelationProperty enumType : RelationProperty.values())
        {
            _name2enum.put( enumType.getName().toLowerCase(), enumType) ;
        }
    }

    public static RelationProperty
                                getEnum( final String   name )
    {
        // The input is lower-cased to match the stored keys, so "Weight" finds WEIGHT. An unknown
        // name returns null, and a null name throws NullPointerException.
        return  _name2enum.get( name.toLowerCase()) ;
    }

    public static boolean   hasEnum( final String    name )
    {
        return   getEnum( name)  !=  null ;
    }
}
