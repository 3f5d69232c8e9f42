/*
 * Shared column titles, operating-system keywords, a currency prefix and placeholder strings for
 * the classes that implement this interface.
 */
package com.midadex.framework.csv;

public interface ModelConstants
{
  public static final String  _OPERATING_SYSTEM_      = "Operating System";
  public static final String  _APPLICATION_FUNCTION_  = "Application Function";
  public static final String  _ASSET_TYPE_            = "Asset Type";

  public static final boolean _SHOW_FULL_RECORD       = true;

  /**
   * Titles of the four tree levels; _LEVEL_2_ and _LEVEL_3_ hold the same text as _ASSET_TYPE_ and
   * _OPERATING_SYSTEM_.
   */
  public static final String  _LEVEL_1_               = "TYPE OF SYSTEMS";
  public static final String  _LEVEL_2_               = "Asset Type";
  public static final String  _LEVEL_3_               = "Operating System";
  public static final String  _LEVEL_4_               = "Role";

  public static final String  WINDOWS                 = "windows";
  public static final String  MICROSOFT               = "microsoft";

  public static final String  SOLARIS                 = "solaris";
  public static final String  LINUX                   = "linux";
  public static final String  RED_HAT                 = "red hat";

  public static final String  FILE_SYSTEM_SIZE        = "File System Size";
  public static final String  MEMORY_SIZE             = "Memory Size";
  public static final String  NUMBER_OF_LOGICAL_PROCESSOR = "Number of Logical Processor";
  
  /**
   * Prefix placed before every formatted amount in CmdbSummary.
   */
  public static final String  _CURRENCY_              = "S$ ";
  /**
   * Returned by MapCategory.findCategory when a pair has no category.
   */
  public static final String  _UNDEFINED_             = "UNDEFINED";

  /**
   * Same text as _APPLICATION_FUNCTION_ above.
   */
  public static final String  _APPLICATION_FUNCTION   = "Application Function";
  public static final String  _APPLICATION_NAME       = "Application Name";
  public static final String  _CATEGORY               = "Category";

}
