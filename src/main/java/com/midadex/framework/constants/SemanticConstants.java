/*
 * Integer codes for token semantics; the values from INSTRUCTION_MARKER up are single bits that
 * can be OR-ed together into one flag word.
 */
package com.midadex.framework.constants;

public interface SemanticConstants {

  /**
   * These three share the low two bits, and MULTI_LINE, being 0, sets no bit at all.
   */
  public static final int MULTI_LINE = 0;
  public static final int SINGLE_LINE = 1;
  public static final int OPERATION = 2; /* Operationen wie +,-,* usw.*/

  public static final int INSTRUCTION_MARKER = 4;
  public static final int KEYWORD_ONLY = 8;
  public static final int EXECUTABLE_MARKER = 16;
  public static final int BRANCHABLE_MARKER = 32;
  public static final int RETURNABLE_MARKER = 64;
  public static final int TRANSFER_POINT = 128;
  public static final int RETURN_POINT = 256;
  public static final int EXIT_POINT = 512;
  public static final int CONDITIONAL = 1024;

  public static final int CASE_INSENSITIVE = 2048;
  
  /**
   * 2048 * 2, * 4 and * 8 give 4096, 8192 and 16384, the next three bits above CASE_INSENSITIVE.
   */
  public static final int TOKEN_GROUP = 2048 * 2;     /* _begin_bzgl { _end_bzgl _begin_bzgl { ... 
                                                         stehen fuer nur ein Token. */
  public static final int NON_KEYWORD = 2048 * 4;     /* keine reserved words*/
  public static final int HINT_MARKER = 2048 * 8;
    
 
}
