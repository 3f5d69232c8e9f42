/*
 * Generic node of a tree that groups row maps by successive columns: each node names the column
 * its children are keyed by and holds one child per canonical value of it. getContainer with a row
 * finds or creates that row's child through the subclass factory, addContent stores rows at a
 * node, and getDescendantCount totals them.
 */
package com.midadex.framework.csv;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class ModelRoot<C extends ModelRoot<?>> implements ModelConstants
{
  @Expose private final String                    name;
  /**
   * Title of the column whose values key the children; null on a leaf.
   */
  @Expose private final String                    childGroup;
  @Expose private SortedMap<String, C>            mapChildren;
  @Expose private List<SortedMap<String, String>> mapValuesList;

  public List<SortedMap<String, String>> getMapValuesList()
  {
    return mapValuesList;
  }

  public String getName()
  {
    return name;
  }

  public String getChildGroup()
  {
    return childGroup;
  }

  public SortedMap<String, C> getMapChildren()
  {
    if (mapChildren == null)
    {
      mapChildren = new TreeMap<String, C>();
    }
    return mapChildren;
  }

  public ModelRoot(String name, String title)
  {
    this.name = name;
    this.childGroup = title;
  }

  public void addContent(SortedMap<String, String> mapValues)
  {
    if (mapValuesList == null)
    {
      mapValuesList = new ArrayList<SortedMap<String, String>>();
    }
    mapValuesList.add(mapValues);
  }

  public C getContainer(SortedMap<String, String> mapValues, String[] levels)
  {
    // A row without the grouping column goes under UNKNOWN; a blank value is canonicalized as
    // UNKNOWN.
    String key = "UNKNOWN";
    if (mapValues.containsKey(childGroup))
    {
      String value = mapValues.get(childGroup);
      if (value == null || value.isEmpty())
      {
        value = "UNKNOWN";
      }
      key = getC14nName(value);
    }
    else if (childGroup.equals(_OPERATING_SYSTEM_) && mapValues.containsKey(_APPLICATION_FUNCTION_))
    {
      String value = mapValues.get(_APPLICATION_FUNCTION_);
      if (value != null && !value.isEmpty())
      {
        key = getC14nName(value);
      }
      else
      {
        key = "UNKNOWN";
      }
    }
    else
    {
      key = "UNKNOWN";
    }

    if (mapChildren == null) mapChildren = new TreeMap<String, C>();

    if (!mapChildren.containsKey(key))
    {
      // Each child is created once per key and reused for later rows with the same canonical
      // value.
      mapChildren.put(key, getContainer(key, levels));
    }
    return mapChildren.get(key);
  }

  public final String getC14nName(String name)
  {
    return CmdbConfiguration.getInstance().canonicalize(name);
  }

  abstract C getContainer(String key, String[] levels);

  public Integer getDescendantCount()
  {
    Integer count = 0;
    // A node that holds rows counts only those rows; otherwise it sums its children's counts
    // recursively.
    if (mapValuesList != null)
    {
      count = count + mapValuesList.size();
    }
    else if (mapChildren != null)
    {
      for (String name : mapChildren.keySet())
      {
        C child = mapChildren.get(name);
        if (child != null)
        {
          count = count + child.getDescendantCount();
        }
      }
    }

    return count;
  }

}
