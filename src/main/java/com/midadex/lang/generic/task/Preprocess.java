/*
 * Hands the source's input stream to the target unread and unchanged, reporting failure only
 * through the returned status.
 */
package com.midadex.lang.generic.task;

import com.midadex.framework.TaskResultState;
import com.midadex.framework.TaskStatus;
import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.core.IFrameworkGraphene;
import com.midadex.framework.log.CoreLogger;

import java.io.InputStream;

/**
 * Preprocess step that passes the source stream unchanged to the target.
 */
public class Preprocess implements IFrameworkGraphene
{

  @Override
  public TaskStatus execute(final IAdapterInput source, 
	  final IAdapterOutput target,
      final IEnvironment parm)
  {
	
    // Left at its default state unless an exception occurs below.
    TaskStatus result = new TaskStatus();
    
    try
    {
      InputStream isSource = source.getStream();
      target.setStream(isSource);     
    }
    catch(Exception e)
    {
      // Failures from either stream call are recorded as EXCEPTION and logged, not rethrown.
      result.setResult(TaskResultState.EXCEPTION);
      CoreLogger.error(e);
    }

    return result;
  }

}
