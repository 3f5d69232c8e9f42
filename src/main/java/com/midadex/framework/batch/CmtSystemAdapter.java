/*
 * Implements the print-writer provider by handing both calls to a TaskSupportImpl. The prolog
 * variant goes to the support object itself, and the single-argument variant goes to the support's
 * target.
 */
package com.midadex.framework.batch;

import com.midadex.framework.metrics.TaskSupportImpl;

import java.io.PrintWriter;

public class CmtSystemAdapter
implements FileSystemAdapter
{
  private final TaskSupportImpl support;
    
  public CmtSystemAdapter(TaskSupportImpl support)
  {
    this.support=support;  
  }

  @Override
  public PrintWriter getPrintWriter(String target,String prolog)
  throws Exception
  {
    return support.getPrintWriter(target,prolog);
  }

  @Override
  public PrintWriter getPrintWriter(String target)
  throws Exception
  {    
    return support.getTarget().getPrintWriter(target);
  }  
}
