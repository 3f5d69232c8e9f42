/*
 * Maps variable names to business terms. addMapping takes the business name first but stores it as
 * the value under varName, so a later mapping for the same variable replaces the earlier one.
 * getBusinessTerm returns null for a variable with no mapping.
 */
package com.midadex.framework.bre;

import com.google.gson.annotations.Expose;

import java.util.Map;
import java.util.TreeMap;

public class BusinessVariableMap 
{
  @Expose
  private final Map<String,String> map=new TreeMap<>();
  
  public void addMapping(String businessName,String varName)
  {
    map.put(varName,businessName);
  }
  
  public String getBusinessTerm(String varName)
  {
    return map.get(varName);
  }
}
