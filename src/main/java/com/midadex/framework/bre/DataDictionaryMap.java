package com.midadex.framework.bre;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Class for implementing data in a data dictionary.
 */
public class DataDictionaryMap
{
  @Expose
  private final SortedMap<String,List<String>> map=new TreeMap<>();
  
  /**
   * Method for adding content to map
   * 
   * @param key Key to be added in the data dictionary
   * @param value Value to be added to data dictionary
   */
  public void addContent(String key,String value)
  {
    // Keys starting with a digit are dropped, e.g. "9ABC" is ignored while "ABC9" is kept. Values
    // keep insertion order without duplicates.
    if(!key.matches("[0-9].*"))
    {
      if(!map.containsKey(key)) map.put(key,new ArrayList<String>());
      if(!map.get(key).contains(value)) map.get(key).add(value);
    }
  }
  
  /**
   * Method for getting the value associated with a key
   * 
   * @param key Key whose values are to be retrieved
   */
  public List<String> getValues(String key)
  {
    // Returns null for an unknown key, and the live list otherwise.
    return map.get(key);
  }
  
  /**
   * Method for getting the variables that are the source of data maps
   */
  public Set<String> getVariables()
  {
    return map.keySet();
  }
  
  /**
   * Same live key view as getVariables.
   */
  public Set<String> getKeys()
  {
    return map.keySet();
  }
}
