/*
 * Opens PrintWriters on the local file system, first creating any missing parent directories
 * through getFile, which also logs the canonical path. The one-argument form places the file under
 * a "usage" directory relative to the working directory. The prolog argument is not used.
 */
package com.midadex.framework.batch;

import com.midadex.framework.log.CoreLogger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.commons.lang3.StringUtils;

public class StandAloneSystemAdapter
  implements FileSystemAdapter
{
  @Override
  public PrintWriter getPrintWriter(String file,String prolog)
  throws Exception
  {
    File f=getFile(file);
    return new PrintWriter(f.getCanonicalPath());
  }
  
  @Override
  public PrintWriter getPrintWriter(String file)
  throws Exception
  {
    File f=getFile("usage/"+file);
    return new PrintWriter(f.getCanonicalPath().replace("\\","/"));
  }
  
  public File getFile(String file)
  throws IOException
  {
    File f=new File(file);
    String canonicalPath=f.getCanonicalPath().replace("\\","/");
    CoreLogger.println(canonicalPath);
    // Backslashes have already been turned into "/", so cutting at the last "/" gives the parent
    // directory on Windows as well. For example, "usage/a.txt" resolved from /work gives
    // /work/usage.
    String dirPath=StringUtils.substringBeforeLast(canonicalPath,"/");
    if(!dirPath.isEmpty())
    {
      File dir=new File(dirPath);
      dir.mkdirs();
    }
    return f;
  }
}
