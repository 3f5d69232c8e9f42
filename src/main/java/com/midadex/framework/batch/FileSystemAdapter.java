/*
 * Declares two ways to open a PrintWriter for a named target, one of which also takes a prolog
 * string.
 */
package com.midadex.framework.batch;

import java.io.PrintWriter;

public interface FileSystemAdapter 
{  
  public PrintWriter getPrintWriter(String target,String prolog)
  throws Exception;
  
  public PrintWriter getPrintWriter(String target)
  throws Exception;
}
