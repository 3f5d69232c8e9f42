/*
 * ArrayList of ASTPair whose copy constructor copies the other list's references to its pairs; the
 * overrides of remove and add only forward to ArrayList.
 */
package com.midadex.framework.bre;

import java.util.ArrayList;

public class ASTPairList
  extends ArrayList<ASTPair>
{
  private static final long serialVersionUID=1L;
  
  public ASTPairList(ASTPairList list)
  {
    super(list);
  }
  
  public ASTPairList()
  {
    super();
  }
  
  @Override
  public ASTPair remove(int index)
  {
    return super.remove(index);
  }
  
  @Override
  public boolean add(ASTPair e)
  {
    return super.add(e);
  }
}
