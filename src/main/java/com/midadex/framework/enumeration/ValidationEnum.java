/*
 * Contract for parameter enums: allowed values, text form, documentation text and parsing of a
 * parameter string.
 */
package com.midadex.framework.enumeration;

public
interface ValidationEnum
{
  ValidationEnum[]  getNameSet() ;
  String            getTextEquivalent() ;
  String            getDocumentation();
  ValidationEnum    getEnum( String  paramValue) ;
}
