/*
 * Do-nothing FileFindHandler; subclasses override only the callback they need and inherit empty
 * bodies for the rest.
 */
package com.midadex.framework.reflection.utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class FileFindHandlerAdapter implements FileFindHandler {

  @Override
  public void handleFile(File file, PrintWriter logFile) throws IOException {
    // deliberately empty method
  }

  @Override
  public void onComplete() {
    // deliberately empty method    
  }

}
