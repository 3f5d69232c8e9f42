/*
 * Maps each category to the application name and function pairs and hosts filed under it, and
 * answers which category a pair belongs to. addItem fills the forward maps; initalize must then be
 * called to build the inverse map that findCategory reads, and isInitialized records that it has
 * run.
 */
package com.midadex.framework.csv;

import com.google.gson.annotations.Expose;

import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class MapCategory implements ModelConstants
{
  @Expose private SortedMap<String, SortedSet<NameFunction>>     mapNameFunction;
  @Expose private SortedMap<String, SortedSet<String>>           mapHost;
  private SortedMap<NameFunction, SortedSet<String>>  mapInv;

  private boolean isInitialized = false;

  public MapCategory()
  {
    this.mapNameFunction = new TreeMap<>();
    this.mapHost = new TreeMap<>();
    
    this.mapInv = new TreeMap<>();
  }

  public boolean containsKey(String key)
  {
    return mapNameFunction.containsKey(key);
  }

  public SortedSet<NameFunction> get(String key)
  {
    return mapNameFunction.get(key);
  }

  public boolean isEmpty()
  {
    return mapNameFunction.isEmpty();
  }

  public void initalize()
  {
    for (String category : mapNameFunction.keySet())
    {
      for (NameFunction nf : mapNameFunction.get(category))
      {
        // initalize only adds, so items added after it stay missing from the inverse map until it
        // runs again.
        if (!mapInv.containsKey(nf))
        {
          mapInv.put(nf, new TreeSet<String>());
        }
        mapInv.get(nf).add(category);
      }
    }
    isInitialized = true;
  }

  public void addItem(String category, NameFunction nameFunction, String host)
  {
    if (!mapNameFunction.containsKey(category))
    {
      mapNameFunction.put(category, new TreeSet<NameFunction>());
    }
    if (!mapHost.containsKey(category))
    {
      mapHost.put(category, new TreeSet<String>());
    }

    mapNameFunction.get(category).add(nameFunction);
    // A null host still registers the category, with an empty host set.
    if (host != null)
    {
      mapHost.get(category).add(host);
    }
  }

  public String findCategory(String applicationName, String applicationFunction)
  {
    NameFunction nameFunction = new NameFunction(applicationName, applicationFunction);
    SortedSet<String> list = mapInv.get(nameFunction);
    if (list != null)
    {
      // A pair filed under several categories yields the set's text, e.g. "[db, web]", instead of
      // one name.
      if (list.size() > 1) return list.toString();
      return list.iterator().next();
    }

    return _UNDEFINED_;
  }

  public boolean isInitialized()
  {
    return isInitialized;
  }

}
