/*
 * Callback contract: handle one file with a log writer, plus a completion hook.
 */
package com.midadex.framework.reflection.utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public interface FileFindHandler {
  
  public void handleFile(File file, PrintWriter logFile) throws IOException;
  
  public void onComplete();
}
