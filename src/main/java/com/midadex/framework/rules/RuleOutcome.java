/*
 * Records one outcome of an extracted rule as two sorted sets, one of SQL actions and one of
 * variable assignments, plus the raw text given at construction. Callers fill it through
 * addRuleOutcomeSql and addOutcomeVariable. getOutcomeText joins the children's texts, and that
 * joined text alone drives equals, hashCode and compareTo. getFileName builds a path-like label
 * from the first SQL entry; without one it falls back to the first variable or the hash code.
 */
package com.midadex.framework.rules;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.CoreConstants;

import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RuleOutcome implements Comparable<RuleOutcome>, CoreConstants {
	
	/**
	 * TreeSet ordering follows RuleOutcomeSQL.compareTo, so two SQL entries with the same text
	 * collapse into one.
	 */
	@Expose
	final SortedSet<RuleOutcomeSQL> ruleOutcomeSqlSet = new TreeSet<>();
	
	@Expose
	final SortedSet<RuleOutcomeVariable> ruleOutcomeVariableSet = new TreeSet<>();

	/**
	 * Read only by getFileName, to pick an action keyword; it plays no part in equality or
	 * ordering.
	 */
	private final String outcomeText;
		
	public RuleOutcome(String outcomeText) {
		this.outcomeText = outcomeText;
	}
	
	public SortedSet<RuleOutcomeSQL> getRuleOutcomeSqlSet() {
		return ruleOutcomeSqlSet;
	}

	public SortedSet<RuleOutcomeVariable> getRuleOutcomeVariableSet() {
		return ruleOutcomeVariableSet;
	}

	/**
	 * Every SQL line comes before every variable line, and each is prefixed by a newline and four
	 * spaces; with both sets empty the result is the empty string.
	 */
	public String getOutcomeText() {
		StringBuffer sb = new StringBuffer();
		for (RuleOutcomeSQL ruleOutcomeSQL : ruleOutcomeSqlSet) {
			sb.append("\n    " + ruleOutcomeSQL.getOutcomeText());
		}
		for (RuleOutcomeVariable ruleOutcomeVariable : ruleOutcomeVariableSet) {
			sb.append("\n    " + ruleOutcomeVariable.getOutcomeText());
		}
		return sb.toString();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(getOutcomeText());
		return builder.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RuleOutcome) {
			RuleOutcome item = (RuleOutcome) obj;
			String itemText = item.getOutcomeText();
			String thisText = getOutcomeText();
			return itemText.equals(thisText);
		}
		return super.equals(obj);
	}

	/**
	 * Add all SQL and variable entries before placing this outcome in a RuleOutcomeBlock, because
	 * the block's TreeSet orders outcomes by this text.
	 */
	@Override
	public int compareTo(RuleOutcome o) {
		return getOutcomeText().compareTo(o.getOutcomeText());
	}

	public RuleOutcomeSQL addRuleOutcomeSql(String crud, String fromTo, SortedSet<String> tables, SortedSet<String> triggeredBySet, SortedSet<String> triggersSet) {
		RuleOutcomeSQL ruleOutcomeSQL = new RuleOutcomeSQL(crud, fromTo, tables, triggeredBySet, triggersSet);
		this.ruleOutcomeSqlSet.add(ruleOutcomeSQL);
		return ruleOutcomeSQL;
	}
			
	public void addOutcomeVariable(String lhs, String op, String rhs) {
		ruleOutcomeVariableSet.add(new RuleOutcomeVariable(lhs, op, rhs));
		
	}

	public String getFileName(String prefix) {
		if (ruleOutcomeSqlSet != null && !ruleOutcomeSqlSet.isEmpty()) {
			StringBuffer sbPart1 = new StringBuffer();
			StringBuffer sbPart2 = new StringBuffer();
			RuleOutcomeSQL ruleOutcome = ruleOutcomeSqlSet.first();
			for (String table : ruleOutcome.getTables()) {
				if (sbPart1.length() != 0) {
					sbPart1.append("_");
				}
				sbPart1.append(table);
			}
			
			String action;
			// Triggered-by names take precedence over triggers. Only when both sets are empty does
			// the raw text choose the action, checked in a fixed order, so text containing both
			// insert and select yields insert.
			if (!ruleOutcome.getTriggeredBySet().isEmpty()) {
				action = "composes";
				for (String name : ruleOutcome.getTriggeredBySet()) {
					if (sbPart2.length() != 0) {
						sbPart2.append(", ");
					}					
					sbPart2.append(name);
				}
			} else if (!ruleOutcome.getTriggersSet().isEmpty()) {
				action = "executes";
				for (String name : ruleOutcome.getTriggersSet()) {
					if (sbPart2.length() != 0) {
						sbPart2.append(", ");
					}
					sbPart2.append(name);
				}
			} else if (this.outcomeText.contains("insert")) {
				action = "insert";
			} else if (this.outcomeText.contains("select")) {
				action = "select";
			} else if (this.outcomeText.contains("update")) {
				action = "update";
			} else if (this.outcomeText.contains("delete")) {
				action = "delete";				
			} else if (this.outcomeText.contains("fetch")) {
				action = "fetch";								
			} else if (this.outcomeText.contains("declare")) {
				action = "declare";												
			} else {
				action = "unknown";				
			}
			
			// Example: tables {A, B} with triggered-by {X, Y} give "A_B/composes {X, Y}"; with no
			// trigger names and raw text containing select, the result is "A_B/select {}".
			String result = sbPart1.toString() + "/" + action + " {" + sbPart2.toString() + "}";
			
			return result; 
		} else if (ruleOutcomeVariableSet != null && !ruleOutcomeVariableSet.isEmpty()) {
			// Example: a first variable rendered as x = 1 gives "variables/x = 1".
			RuleOutcomeVariable ruleOutcome = ruleOutcomeVariableSet.first();
			String result = "variables/" + ruleOutcome.getOutcomeText().trim();
			return result;			
		} else {
			return "unknown_" + hashCode();
		}
	}
}
