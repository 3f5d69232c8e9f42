/*
 * Wraps a TreeMap from element name to glossary entry, so keySet iterates in ascending string
 * order. put replaces any entry with the same key, and get returns null for a key that is absent.
 */
package com.midadex.framework.bre;

import com.google.gson.annotations.Expose;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class BusinessGlossaryMap
{
  @Expose
  private final SortedMap<String,BusinessGlossaryEntry> map=new TreeMap<>();
  
  /**
   * A null key throws NullPointerException, because the TreeMap orders keys by their natural
   * order.
   */
  public void put(String key,BusinessGlossaryEntry bge)
  {
    map.put(key,bge);
  }
  
  public Set<String> keySet()
  {
    return map.keySet();
  }
  
  public BusinessGlossaryEntry get(String key)
  {
    return map.get(key);
  }
  
  public boolean containsKey(String key)
  {
    return map.containsKey(key);
  }
}
