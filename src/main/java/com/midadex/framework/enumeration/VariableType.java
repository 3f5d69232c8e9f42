/*
 * Variable kinds (literal, symbol and number), defined as plain constants.
 */
package com.midadex.framework.enumeration;

public  enum VariableType {

    LITERAL  ,
    SYMBOL   ,
    NUMBER   ;

}
