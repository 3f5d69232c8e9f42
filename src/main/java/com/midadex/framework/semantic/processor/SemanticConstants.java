/*
 * Bit flags that describe keywords and patterns. Each is a distinct power of two from 1 to 16384,
 * so flags combine with | and are tested with &. MULTI_LINE is 0 and only means that SINGLE_LINE
 * is absent: a mask test against 0 succeeds for every state.
 */
package com.midadex.framework.semantic.processor;

public interface SemanticConstants
{
	final public static int MULTI_LINE          = 0;
    final public static int SINGLE_LINE         = 1<<0;
    final public static int OPERATION           = 1<<1;
    final public static int INSTRUCTION_MARKER  = 1<<2;
    final public static int  KEYWORD_ONLY_FLAG  = 1<<3;
    final public static int  EXECUTABLE_MARKER  = 1<<4;
    final public static int  BRANCHABLE_MARKER  = 1<<5;
    final public static int  RETURNABLE_MARKER  = 1<<6;
    final public static int  TRANSFER_POINT_MARKER = 1<<7;
    final public static int  RETURN_POINT_MARKER = 1<<8;
    final public static int  EXIT_POINT_MARKER  = 1<<9;    
    final public static int  CONDITIONAL        = 1<<10;
    final public static int  CASE_INSENSITIVE   = 1<<11;
    final public static int  TOKEN_GROUP        = 1<<12;
    final public static int  NON_KEYWORD        = 1<<13;    
    final public static int  HINT_MARKER        = 1<<14;
}
