/*
 * Writes log text to CoreLogger and, when built with PrintStatus.FILE_ECHO, also to a file under a
 * "log" directory. The println variants that take an int, long or String put a
 * "yyyy.MM.dd.HH.mm.ss : " stamp in front. print, the no-argument println, println(StatusLine) and
 * batchInfo add no stamp. Each file write is flushed straight away. close ends the file writer, so
 * nothing should be logged after it. showProgress turns a running hit count into a row of dots
 * with a stamped count at intervals.
 */
package com.midadex.framework.batch;

import com.midadex.framework.enumeration.PrintStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.exception.TaskException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.hc.core5.http.message.StatusLine;

public class LocalLogger
{
  private final PrintStatus printStatus;
  private final PrintWriter out;
  private final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
  
  public LocalLogger(PrintStatus printStatus)
  {
    this.printStatus=printStatus;
    if(this.printStatus==PrintStatus.FILE_ECHO)
    {
      // The result of mkdir is ignored. If the directory cannot be used, the PrintWriter
      // constructor below throws FileNotFoundException, which is logged and rethrown as
      // TaskException.
      new File("log").mkdir();      
      PrintWriter tmpOut;
      // The file name is the current Date.toString with its colons replaced by underscores,
      // because some file systems reject colons in names.
      try {tmpOut=new PrintWriter("log/"+new Date().toString().replace(":", "_")+".txt");}
      
      catch(FileNotFoundException e) 
      {
        CoreLogger.captureException(e);
        throw new TaskException(e);
      }
      // out is final, so it is set once through tmpOut; it stays null when echoing to a file is
      // off, and every writer below tests for that.
      this.out=tmpOut;
    }
    else this.out=null;
  }
  
  public void print(String s)
  {
    CoreLogger.print(s);
    if(this.out!=null)
    {
      out.print(s);
      out.flush();
    }   
  }
  
  public void println(int value)
  {
    String s=this.getTimeStamp()+value;
    CoreLogger.println(s);
    if(this.out!=null)
    {
      out.println(s);
      out.flush();
    }
  }
  
  public void println(long value)
  {
    String s=this.getTimeStamp()+value;
    CoreLogger.println(s);
    if(this.out!=null)
    {
      out.println(s);
      out.flush();
    }
  }
  
  public void println(String value)
  {
    String s=this.getTimeStamp()+value;
    CoreLogger.println(s);
    if(this.out!=null)
    {
      out.println(s);
      out.flush();
    }
  }
  
  private String getTimeStamp()
  {
    return simpleDateFormat.format(new Date())+" : ";
  }
  
  public void println()
  {
    CoreLogger.println();
    if(this.out!=null)
    {
      out.println();
      out.flush();
    }
  }
  
  public void println(StatusLine s)
  {
    CoreLogger.println(s);
    if(this.out!=null)
    {
      out.println(s);
      out.flush();
    }
  }
  
  public void close()
  {
    if(this.out!=null)
    {
      out.flush();
      out.close();
    }
  }
  
  /**
   * Writes a banner to the console and, if the file is open, to the file: a blank line, a rule,
   * the current Date.toString, the message and a closing rule.
   */
  public void batchInfo(String message)
  {
    CoreLogger.println();
    CoreLogger.println("+++++++++++++++++++++++++++++++++");
    CoreLogger.println(new Date());
    CoreLogger.println(message);
    CoreLogger.println("+++++++++++++++++++++++++++++++++");
    
    if(this.out!=null)
    {
      out.println();
      out.println("+++++++++++++++++++++++++++++++++");
      out.println(new Date());
      out.println(message);
      out.println("+++++++++++++++++++++++++++++++++");
      out.flush();
    }
  }
  
  public void showProgress(int hitCount,long elapsed)
  {    
    // For example, hitCount 3000 prints one dot, and 200000 prints a dot and then a blank line,
    // the elapsed value and the count, each stamped. A count of 0 matches both tests.
    if(hitCount%1000==0) print(".");
    if(hitCount%100000==0)
    {
      println();
      println(elapsed);
      println(hitCount);
    }
  }
  
  public void showProgress(int hitCount)
  {    
    // Same thresholds as the two-argument form, but the 100000 block prints only the count.
    if(hitCount%1000==0) print(".");
    if(hitCount%100000==0)
    {
      println();
      println(hitCount);
    }
  }
    
  /**
   * The exception always goes to CoreLogger.captureException. Its class name and message are
   * printed as stamped lines only when a log file is open, and that println also echoes them to
   * CoreLogger.
   */
  public void reportException(Throwable e)
  {  
    CoreLogger.captureException(e);
    if(this.out!=null)
    {
      println(e.getClass().getName());
      println(e.getMessage());
    }
  }
  
  /**
   * A warning is printed the same way as any other stamped message.
   */
  public void warning(String message)
  {
    println(message);
  }
}
