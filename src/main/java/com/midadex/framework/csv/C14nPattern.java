/*
 * Immutable pair of a regular expression and its replacement string, applied with
 * String.replaceAll by C14nContainer and serialized through Gson.
 */
package com.midadex.framework.csv;

import com.google.gson.annotations.Expose;

public class C14nPattern
{
  @Expose private final String sourceRegEx;
  @Expose private final String targetRegex;

  public C14nPattern(String sourceRegEx, String targetRegex)
  {
    this.sourceRegEx = sourceRegEx;
    this.targetRegex = targetRegex;
  }

  public String getSourceRegEx()
  {
    return sourceRegEx;
  }

  public String getTargetRegex()
  {
    return targetRegex;
  }

}
