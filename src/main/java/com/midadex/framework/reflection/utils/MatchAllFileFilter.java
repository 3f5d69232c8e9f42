/*
 * FileFilter whose accept returns true for any path, so nothing is excluded.
 */
package com.midadex.framework.reflection.utils;

import java.io.File;
import java.io.FileFilter;

public class MatchAllFileFilter implements FileFilter
{

  @Override
  public boolean accept(File pathname) 
  {
    return true;
  }

    
}
