/*
 * Holds one shared instance, built when the class loads and reached through getInstance, whose two
 * maps keep conditions and outcomes sorted by string key.
 */
package com.midadex.framework.rules;

import java.util.SortedMap;
import java.util.TreeMap;

public class RuleRepository
  {

    private static final RuleRepository _this = new RuleRepository();

    final SortedMap<String, RuleCondition> mapConditions = new TreeMap<String, RuleCondition>();
    final SortedMap<String, RuleOutcome> mapOutcome = new TreeMap<String, RuleOutcome>();

    private RuleRepository()
      {
        super();
      }

    public static final RuleRepository getInstance()
      {
        return _this;
      }
  }
