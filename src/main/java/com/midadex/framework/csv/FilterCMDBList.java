/*
 * Holds filter rules and decides whether a row map passes them. Exclusion wins: any matching
 * EXCLUDE rule rejects the row. Otherwise, when INCLUDE rules exist at least one must match, and
 * with none the row passes.
 */
package com.midadex.framework.csv;

import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.FilterBehaviour;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

public class FilterCMDBList
{
  @Expose private final List<FilterCMDB> list = new ArrayList<>();
  
  public boolean isActive(SortedMap<String, String> mapValues)
  {
    int countIncludeTests = 0;
    int countExclusionTests = 0;
    
    int countInclude  = 0;
    int countExclusion = 0;
    
    for (FilterCMDB filterCMDB : list)
    {
      String name = filterCMDB.getName();
      // A field missing from the row looks up as null, so it does not match a rule with a non-null
      // value.
      String value = mapValues.get(name);
      FilterBehaviour filterBehaviour =  filterCMDB.getFilterBehaviour();
      // Behaviours other than INCLUDE and EXCLUDE are counted by neither branch and have no
      // effect.
      if (filterBehaviour == FilterBehaviour.INCLUDE)
      {
        ++countIncludeTests;
        if (filterCMDB.testValue(name, value))
        {
          ++countInclude;
        }
      }
      else if (filterBehaviour == FilterBehaviour.EXCLUDE)
      {
        ++countExclusionTests;
        if (filterCMDB.testValue(name, value))
        {
          ++countExclusion;
        }
      }
    }

    // For example, rules INCLUDE OS=linux and EXCLUDE Role=db accept a linux row only if its Role
    // is not db.
    if (countExclusionTests != 0 && countExclusion != 0) return false;
    if (countIncludeTests != 0)
    {
      if (countInclude != 0) return true;
      return false;
    }
    
    return true;
  }

  public void addFilter(FilterBehaviour filterBehaviour, String name, String value)
  {
    FilterCMDB filterCMDB = new FilterCMDB(filterBehaviour, name, value);
    list.add(filterCMDB);
  }
  
  public void reset()
  {
    list.clear();
  }
}
