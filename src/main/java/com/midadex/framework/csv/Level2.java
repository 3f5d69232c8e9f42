/*
 * Second tree tier; groups rows by the column named in levels[2], creating one Level3 child per
 * canonical value.
 */
package com.midadex.framework.csv;

public class Level2 extends ModelRoot<Level3> implements ModelConstants
{
  public Level2(String name, String[] levels)
  {
    super(name, levels[2]);
  }

  @Override
  Level3 getContainer(String key, String[] levels)
  {
    return new Level3(key, levels);
  }

}
