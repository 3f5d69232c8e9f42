/*
 * Holds one static test that classifies a name string by its first two characters.
 */
package com.midadex.framework.refactor;

import com.midadex.framework.constants.CoreConstants;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Application specific database helper methods
 */
public class DbHelper implements CoreConstants
{
  public static boolean useBmwNaming(final String var)
  {
    // For example, "TAB" passes, "T1A" fails on the digit and "TA" fails on length.
    return var.length() > 2 && var.startsWith("T") && !NumberUtils.isDigits(var.substring(1,2));
  }
}
