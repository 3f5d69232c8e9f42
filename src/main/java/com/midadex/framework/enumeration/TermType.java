package com.midadex.framework.enumeration;

/**
 * Five plain constants; none of them carries data or behaviour.
 */
public enum TermType
{
    IDENTIFIER  ,      // identifier with more less no internal structure (Horn-clause)
    CONSTANT    ,      // literal
    METHOD      ,
    STRUCTURE   ,
    CONDITIONAL ;
}
