/*
 * Holds a single process-wide glossary of mined variables, keyed by "module.variable", where each
 * item collects the rule names that use the variable. saveAsCsv exports it as three quoted
 * columns, with one row per rule. Because the instance is shared, entries added anywhere in the
 * process appear in every export.
 */
package com.midadex.framework.bre;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.StringUtilities;

import java.io.PrintWriter;
import java.util.SortedMap;
import java.util.TreeMap;

public class GlobalMinedGlossary
{
  private static final GlobalMinedGlossary _this=new GlobalMinedGlossary();

  @Expose
  private final SortedMap<String,MinedGlossaryItem> map=new TreeMap<>();

  public static GlobalMinedGlossary getInstance()
  {
    return _this;
  }

  /**
   * Only the first call for a module-qualified variable stores the new item. Later calls return
   * the stored item unchanged and drop their own rule name; for example, addEntry("X","M","R1")
   * then addEntry("X","M","R2") leaves ruleNames as {"M.R1"}.
   */
  public MinedGlossaryItem addEntry(String varName,String moduleName,String ruleName)
  {
    MinedGlossaryItem mgi=new MinedGlossaryItem(varName,moduleName,ruleName);
    if(!map.containsKey(mgi.getVarName()))
    {
      map.put(mgi.getVarName(),mgi);
      return mgi;
    }
    else
    {
      return map.get(mgi.getVarName());
    }
  }

  public SortedMap<String,MinedGlossaryItem> getMap()
  {
    // Returns a new TreeMap, so adding or removing keys in it does not change the glossary,
    // although the item objects themselves are shared.
    return new TreeMap<>(map);
  }

  public void saveAsCsv(PrintWriter out)
  {
    addQuotedValue(out,"Module Name");
    out.print(",");
    addQuotedValue(out,"Variable Name");
    out.print(",");
    addQuotedValue(out,"Rule Name");
    out.println();
    
    // Rows come out in key order, and within a key in rule-name order. The module and variable are
    // split back out of the key at its ".", and the module prefix is cut from the rule name; for
    // example, key "M.X" with rule "M.R1" gives "M","X","R1".
    for(String key:map.keySet())
    {
      MinedGlossaryItem mgi=map.get(key);
      for(String ruleName:mgi.getRuleNames())
      {
        String module=StringUtilities.substringBefore(key,".");
        String var=StringUtilities.substringAfter(key,".");
        String rule=StringUtilities.substringAfter(ruleName,".");
        addQuotedValue(out,module);
        out.print(",");
        addQuotedValue(out,var);
        out.print(",");
        addQuotedValue(out,rule);
        out.println();
      }
    }
  }
  
  /**
   * Writes the value between double quotes exactly as given.
   */
  public void addQuotedValue(PrintWriter out, String key)
  {
    out.print("\"");
    out.print(key);
    out.print("\"");
  }
}
