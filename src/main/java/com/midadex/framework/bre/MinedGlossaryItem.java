/*
 * Holds one mined variable. The constructor qualifies both the variable and the rule with the
 * module: ("X","M","R1") gives varName "M.X", moduleNames {M} and ruleNames {M.R1}. The getters
 * return the item's own sorted sets, so adding to them changes the item.
 */
package com.midadex.framework.bre;

import com.google.gson.annotations.Expose;

import java.util.SortedSet;
import java.util.TreeSet;

public class MinedGlossaryItem
{
  @Expose
  private final String varName;
  
  @Expose
  private final SortedSet<String> moduleNames=new TreeSet<>();
  
  @Expose
  private final SortedSet<String> ruleNames=new TreeSet<>();

  public MinedGlossaryItem(String varName,String moduleName,String ruleName)
  {
    this.varName=moduleName+"."+varName;
    this.moduleNames.add(moduleName);
    this.ruleNames.add(moduleName+"."+ruleName);
  }
  
  public String getVarName()
  {
    return varName;
  }

  public SortedSet<String> getModuleNames()
  {
    return moduleNames;
  }

  public SortedSet<String> getRuleNames()
  {
    return ruleNames;
  }  
}
