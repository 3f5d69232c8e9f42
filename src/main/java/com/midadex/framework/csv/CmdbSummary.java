/*
 * Tallies instance counts and unit prices per action and complexity and formats money as
 * whole-number currency strings. score accumulates counts, setUnitCost stores prices, and the
 * getters multiply them, reading a missing count or price as zero. Inner maps are created per
 * action on first use, and reset clears both maps.
 */
package com.midadex.framework.csv;

import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.Action;
import com.midadex.framework.enumeration.Complexity;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CmdbSummary implements ModelConstants
{
  @Expose final Map<Action, Map<Complexity, Integer>>   mapActionComplexityCount      = new HashMap<Action, Map<Complexity, Integer>>();
  @Expose final Map<Action, Map<Complexity, Double>>    mapActionComplexityUnitPrice   = new HashMap<Action, Map<Complexity, Double>>();

  /**
   * Default fee kept until setMonthlyFee is called; reset does not touch it.
   */
  @Expose Double                                        monthlyFee                     = 9999.0;

  public Double getMonthlyFee()
  {
    return monthlyFee;
  }
  
  public void setMonthlyFee(Double monthlyFee)
  {
    this.monthlyFee = monthlyFee;
  }
  
  /**
   * Uses US grouping and no fraction digits after the currency prefix, so 12345.6 becomes "S$
   * 12,346" under the default half-even rounding.
   */
  public String getMonthlyFees()
  {
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    numberFormat.setMaximumFractionDigits(0);
    return _CURRENCY_ + numberFormat.format(monthlyFee);
  }
  
  public Integer getCount(Action action, Complexity complexity)
  {
    // Creates an empty inner map for an unseen action as a side effect, so even a read changes the
    // stored state.
    confirmActionPresentCount(action);

    Map<Complexity, Integer> mapComplexity = mapActionComplexityCount.get(action);
    if (mapComplexity == null) return 0;
    Integer count = mapComplexity.get(complexity);
    if (count == null) return 0;
    return count;
  }
  
  public String getUnitCharge(Action action, Complexity complexity)
  {
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    numberFormat.setMaximumFractionDigits(0);
    return _CURRENCY_ + numberFormat.format(getUnitChargeDouble(action, complexity));
  }

  public Double getUnitChargeDouble(Action action, Complexity complexity)
  {
    confirmActionPresentUnitPrice(action);

    Map<Complexity, Double> mapComplexity = mapActionComplexityUnitPrice.get(action);
    if (mapComplexity == null) return 0D;
    Double  value = mapComplexity.get(complexity);
    if (value == null) return 0D;
    return value;
  }

  public String getTotalUnitCharge(Action action, Complexity complexity)
  {
    double combinedPrice = 0;

    combinedPrice = getCombinedPrice(action, complexity);
    
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    numberFormat.setMaximumFractionDigits(0);
    return _CURRENCY_ + numberFormat.format(combinedPrice);
  }

  /**
   * Sums count times price over every Complexity value, e.g. 3 at 100 and 2 at 250 gives "S$ 800".
   */
  public String getGrandTotalUnitCharge(Action action)
  {
    double combinedPrice = 0;
    
    
    for(Complexity c : Complexity.values())
    {
      combinedPrice = combinedPrice + getCombinedPrice(action, c);
    }

    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    numberFormat.setMaximumFractionDigits(0);
    return _CURRENCY_ + numberFormat.format(combinedPrice);
  }

  /**
   * Both getters return 0 for missing entries, so the product is 0 when either the count or the
   * price is absent.
   */
  private double getCombinedPrice(Action action, Complexity complexity)
  {
    Double  price = getUnitChargeDouble(action, complexity);
    Integer  count = getCount(action, complexity);
    return price * count;
  }
  
  public void score(Action action, Complexity complexity, int countInstances)
  {
    confirmActionPresentCount(action);

    Map<Complexity, Integer> mapComplexity = mapActionComplexityCount.get(action);
    // A first score for a complexity starts from 0, so repeated calls add up: scoring 2 then 3
    // leaves 5.
    if (!mapComplexity.containsKey(complexity))
    {
      mapComplexity.put(complexity, 0);
    }
    Integer count = mapComplexity.get(complexity);
    count = count + countInstances;
    mapComplexity.put(complexity, count);
  }

  private void confirmActionPresentCount(Action action)
  {
    if (!mapActionComplexityCount.containsKey(action))
    {
      mapActionComplexityCount.put(action, new HashMap<Complexity, Integer>());
    }
  }

  /**
   * A later call for the same action and complexity replaces the earlier price.
   */
  public void setUnitCost(Action action, Complexity complexity, double price)
  {
    confirmActionPresentUnitPrice(action);

    Map<Complexity, Double> mapComplexity = mapActionComplexityUnitPrice.get(action);
    mapComplexity.put(complexity, price);
  }

  private void confirmActionPresentUnitPrice(Action action)
  {
    if (!mapActionComplexityUnitPrice.containsKey(action))
    {
      mapActionComplexityUnitPrice.put(action, new HashMap<Complexity, Double>());
    }
  }
  
  public void reset()
  {
    mapActionComplexityCount.clear();
    mapActionComplexityUnitPrice.clear();
  }  
}
