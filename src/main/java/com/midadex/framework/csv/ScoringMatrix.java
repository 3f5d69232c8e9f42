/*
 * Lookup tables from a name to a complexity, an action and an upgradeable flag, filled by add and
 * cleared by reset. Lookups clean the queried name with StringUtilities.removeInvalidCharacters
 * while add stores names as given, and an unknown name yields each enum's UNKNOWN value.
 */
package com.midadex.framework.csv;

import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.Action;
import com.midadex.framework.enumeration.Complexity;
import com.midadex.framework.utilities.StringUtilities;

import java.util.SortedMap;
import java.util.TreeMap;

public class ScoringMatrix
{
  @Expose private final SortedMap<String, Complexity>   mapComplexity            = new TreeMap<>();
  @Expose private final SortedMap<String, Action>       mapAction                = new TreeMap<>();
  @Expose private final SortedMap<String, Boolean>      mapUpgradeable           = new TreeMap<>();

  public SortedMap<String, Complexity> getMapComplexity()
  {
    return mapComplexity;
  }

  public SortedMap<String, Action> getMapAction()
  {
    return mapAction;
  }

  public void add(String name, Complexity value, Action action)
  {
    // Entries added without a flag count as upgradeable.
    add(name, value, action, Boolean.TRUE);
  }

  public void add(String name, Complexity value, Action action, Boolean upgradable)
  {    
    mapComplexity.put(name, value);
    mapAction.put(name, action);
    mapUpgradeable.put(name, upgradable);
  }

  public Complexity getComplexity(String name)
  {
    name = StringUtilities.removeInvalidCharacters(name);
    if (mapComplexity.containsKey(name))
    {
      return mapComplexity.get(name);
    }

    return Complexity.UNKNOWN;
  }

  public Action getAction(String name, String type)
  {
    name = StringUtilities.removeInvalidCharacters(name);
    if (mapAction.containsKey(name))
    {
      Action action = mapAction.get(name);

      // A REFACTOR action on type vm, in any case, becomes REHOST when the name is marked
      // upgradeable; e.g. add("x", c, REFACTOR) then getAction("x", "VM") returns REHOST.
      if (type.equalsIgnoreCase("vm") && action == Action.REFACTOR)
      {
        if (mapUpgradeable.containsKey(name) && mapUpgradeable.get(name))
        {
          return Action.REHOST;
        }
        else
        {
          return action;
        }
      }
      else
      {
        return action;
      }
    }
    return Action.UNKNOWN;
  }

  public void reset()
  {
    mapComplexity.clear();
    mapAction.clear();
    mapUpgradeable.clear();
  }
  
}
