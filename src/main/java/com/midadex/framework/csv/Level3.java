/*
 * Third tree tier; groups rows by the column named in levels[3], creating one Level4 child per
 * canonical value.
 */
package com.midadex.framework.csv;

public class Level3 extends ModelRoot<Level4> implements ModelConstants
{
  public Level3(String name, String[] levels)
  {
    super(name, levels[3]);
  }
  @Override
  Level4 getContainer(String key, String[] levels)
  {
    return new Level4(key, levels);
  }

}
