/*
 * Groups rule outcomes into one sorted set without duplicates, and compares and hashes blocks by
 * the concatenated outcome text. It also collects the variable names that the outcomes assign and
 * read, using the names that BusinessRuleExtractionUtils.isolateIndexes reports for each
 * assignment's left and right sides.
 */
package com.midadex.framework.rules;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.bre.BusinessRuleExtractionUtils;
import com.midadex.framework.utilities.bre.VariableDescriptor;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RuleOutcomeBlock implements Comparable<RuleOutcomeBlock> {

	@Expose
	private SortedSet<RuleOutcome> outcomes = new TreeSet<>();

	public RuleOutcomeBlock() {
	}

	public void addAll(RuleOutcomeBlock outcomeSet) {
		// Merges the other block's outcomes; the TreeSet drops any whose text equals one already
		// held.
		outcomes.addAll(outcomeSet.outcomes);
	}

	public SortedSet<RuleOutcome> getRuleOutcomes() {
		return outcomes;
	}

	public void addOutcome(RuleOutcome ruleOutcome) {
		outcomes.add(ruleOutcome);
	}

	/**
	 * Texts are joined with no separator, relying on the leading newline in each outcome's own
	 * text.
	 */
	public String getText() {
		StringBuffer sb = new StringBuffer();
		for (RuleOutcome ruleCondition : outcomes) {
			sb.append(ruleCondition.getOutcomeText());
		}
		return sb.toString();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(getText());
		return builder.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RuleOutcomeBlock) {
			RuleOutcomeBlock item = (RuleOutcomeBlock) obj;
			return item.getText().equals(getText());
		}
		return super.equals(obj);
	}

	@Override
	public int compareTo(RuleOutcomeBlock o) {
		return getText().compareTo(o.getText());
	}

	@Override
	public String toString() {
		return getText();
	}

	/**
	 * Only the name reported for each left-hand side is kept, not its index variables; the sorted
	 * set removes duplicates across outcomes.
	 */
	public SortedSet<String> getIndependentVariables() {
		SortedSet<String> result = new TreeSet<>();
		for (RuleOutcome ro : outcomes) {
			for (RuleOutcomeVariable rov : ro.getRuleOutcomeVariableSet()) {
				VariableDescriptor isolateIndexes = BusinessRuleExtractionUtils.isolateIndexes(rov.getLhs());
				result.add(isolateIndexes.getName());
			}
		}
		
		return result;
	}

	/**
	 * Gathers the name and index variables of each right-hand side, skipped when it is null, plus
	 * only the index variables of each left-hand side, since the left-hand name itself is returned
	 * by getIndependentVariables.
	 */
	public Collection<? extends String> getDependentVariables() {
	    SortedSet<String> result = new TreeSet<>();
	    for (RuleOutcome ro : outcomes) {
	        for (RuleOutcomeVariable rov : ro.getRuleOutcomeVariableSet()) {
                String rhs = rov.getRhs();
                if (rhs != null) {
                    VariableDescriptor isolateIndexes = BusinessRuleExtractionUtils.isolateIndexes(rov.getRhs());
                    result.add(isolateIndexes.getName());
                    result.addAll(isolateIndexes.getIndexVariables());
                }
                
                VariableDescriptor isolateIndexes = BusinessRuleExtractionUtils.isolateIndexes(rov.getLhs());
                result.addAll(isolateIndexes.getIndexVariables());
            }
        }
	    
	    return result;
	}
}
