/*
 * Three-valued boolean parameter implementing ValidationEnum. Its text form is the lower-cased
 * constant name, and parsing is passed to EnumUtilities.
 */
package com.midadex.framework.enumeration;

public
enum TrueFalse implements ValidationEnum {

    DEFAULT ,
    TRUE    ,
    FALSE   ;

    @Override
    public String
                    getTextEquivalent() {
                 // Underscores would become hyphens, though no constant here has one; TRUE gives
                 // "true".
                 return  this.toString().toLowerCase().replace( "_", "-") ;
    }

    @Override
    public
    TrueFalse[]
                    getNameSet() {
        return  TrueFalse.values()  ;

    }

    @Override
    public
    ValidationEnum
                    getEnum( String     name) {
        return EnumUtilities.getEnum( name, TrueFalse.values()) ;
     }

    @Override
    public
    String          getDocumentation() {
        return  "This is a boolean paremeter" ;
    }

}
