/*
 * Package-visible holder whose condition is fixed at null and whose outcome set starts empty.
 */
package com.midadex.framework.rules;

import java.util.SortedSet;
import java.util.TreeSet;

public class Rule {
    final RuleCondition setConditions = null;
    final SortedSet<RuleOutcome> setActions = new TreeSet<RuleOutcome>();
}
