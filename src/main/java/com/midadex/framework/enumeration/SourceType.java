/*
 * Source kinds with two helpers. getEnum parses text case-insensitively and returns null for null
 * or unrecognized text. getEnumList builds the lower-case choice text "module or include".
 */
package com.midadex.framework.enumeration;

public enum SourceType {

    MODULE  ,   // typically module in the procedural sense
    INCLUDE ;



    public static SourceType
                                    getEnum( String    type)
    {
        SourceType      result  =  null ;

        if  (type != null) {

            if ( type.equalsIgnoreCase( SourceType.MODULE.toString())) {
                result = SourceType.MODULE ;
            }
            else if ( type.equalsIgnoreCase( SourceType.INCLUDE.toString())) {
                result = SourceType.INCLUDE ;
            }
        }

        return   result ;


    }

    public static String
                                    getEnumList()
    {
        StringBuilder    sb  = new StringBuilder() ;

        // The constants are named one by one here and in getEnum, so a new constant must be added
        // in both places.
        sb.append( SourceType.MODULE.toString().toLowerCase()) ;

        sb.append(" or ") ;

        sb.append( SourceType.INCLUDE.toString().toLowerCase()) ;

        return   sb.toString() ;


    }
}
