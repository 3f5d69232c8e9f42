/*
 * Leaf tier with no grouping column; its getContainer returns null, so it creates no children.
 */
package com.midadex.framework.csv;

public class Level4 extends ModelRoot<Level4> implements ModelConstants
{
  public Level4(String name, String[] levels)
  {
    super(name, null);
  }

  @Override
  Level4 getContainer(String key, String[] levels)
  {
    return null;
  }

}
