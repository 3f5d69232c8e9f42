/*
 * Top tree tier; groups rows by the column named in levels[1], creating one Level2 child per
 * canonical value.
 */
package com.midadex.framework.csv;

public class Level1 extends ModelRoot<Level2> implements ModelConstants
{
  public Level1(String name, String[] levels)
  {
    super(name, levels[1]);
  }

  @Override
  Level2 getContainer(String key, String[] levels)
  {
    return new Level2(key, levels);
  }

}
