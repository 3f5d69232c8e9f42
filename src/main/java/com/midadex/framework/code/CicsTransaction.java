/*
 * Holds one CICS call: its type, a trace id and its parameters keyed by name in sorted order.
 * Callers register parameters with addParameter and fill them in. Then updatePossibelValues lets
 * each parameter add its own literal reference to its value set.
 */
package com.midadex.framework.code;

import com.google.gson.annotations.Expose;
import com.midadex.framework.log.CoreLogger;

import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class CicsTransaction
{
  @Expose
  private final String cicsType;

  @Expose
  private String traceId;

  @Expose
  private final SortedMap<String, CicsParameter> mapParameters = new TreeMap<>();


  public CicsTransaction(final String cicsType, final String traceId)
  {
    this.cicsType = cicsType;

    this.traceId = traceId;
  }


  public String getCicsType()
  {
    return cicsType;
  }


  /**
   * For a repeated name it logs a warning and returns the existing parameter, so a duplicate never
   * replaces earlier values.
   */
  public CicsParameter addParameter(final String name)
  {
    CicsParameter list = mapParameters.get(name);

    if (list == null)
    {
      list = new CicsParameter();

      mapParameters.put(name,
                        list);
    } else
    {
      CoreLogger.warning("Parameter Already Defined : " + name);
    }

    return list;
  } // end addParameter


  public void updatePossibelValues()
  {
    for (CicsParameter cicsParameter : mapParameters.values())
    {
      cicsParameter.updatePossibleValues();
    }
  }


  /**
   * Falls back to a new empty set for an unknown name or a parameter without values. That set is
   * not stored, so adding to it changes nothing here, while a found set is the live one.
   */
  public SortedSet<String> getPossibelValues(String name)
  {
    CicsParameter cicsParameter = mapParameters.get(name);
    if (cicsParameter==null)
    {
      return new TreeSet<>();
    }

    SortedSet<String> values = cicsParameter.getPossibleValues();
    if (values == null)
    {
      return new TreeSet<>();
    }
    else
    {
      return values;
    }


  }

  /**
   * Returns the map's live key view, in sorted name order.
   */
  public Set<String> getParameters()
  {
    return mapParameters.keySet();
  }


  public boolean contains(String name)
  {
    return mapParameters.containsKey(name);
  }


  public CicsParameter get(String name)
  {
    return mapParameters.get(name);
  }


  public String getTraceId()
  {
    return traceId;
  }



  public CicsParameter getParameter(String key)
  {
    return mapParameters.get(key);
  } // end getParameter


} // end class CicsTransaction
