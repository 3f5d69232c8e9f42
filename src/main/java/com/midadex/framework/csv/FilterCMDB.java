/*
 * Immutable filter rule of a behaviour plus an exact field name and value, serialized by Gson;
 * testValue reports whether a given pair matches it.
 */
package com.midadex.framework.csv;

import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.FilterBehaviour;

public class FilterCMDB
{
  @Expose private final FilterBehaviour filterBehaviour;
  @Expose private final String name;
  @Expose private final String value;
  
  public FilterCMDB(FilterBehaviour filterBehaviour, String name, String value)
  {
    this.filterBehaviour  = filterBehaviour;
    this.name = name;
    this.value = value;
  }

  public FilterBehaviour getFilterBehaviour()
  {
    return filterBehaviour;
  }

  public String getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }

  public boolean testValue(String name, String value)
  {
    // Both name and value must be equal exactly, including case.
    if (this.name.equals(name) && this.value.equals(value)) return true;
    return false;
  }
  
}
