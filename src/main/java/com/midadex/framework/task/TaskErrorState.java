/*
 * One-way validity flag: it starts valid and, once set invalid, stays invalid.
 */
package com.midadex.framework.task;

public class TaskErrorState
{
  
   private boolean valid = true;
  
  public void setInvalid()
  {
    valid = false;
  }
  
  public boolean isValid()
  {
    return valid;
  }

}
