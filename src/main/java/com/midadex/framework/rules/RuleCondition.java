package com.midadex.framework.rules;

import com.midadex.framework.constants.CoreConstants;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This class supports an OR-ed block of conditions for a rule.
 */
public class RuleCondition implements Comparable<RuleCondition>, CoreConstants {
    private final String conditionText;

    /**
     * Root of the condition tree, hence no parent.
     */
    final RuleConditionOrBlock ruleConditionOrBlock = new RuleConditionOrBlock(null);

    public RuleCondition(String conditionText) {
        this.conditionText = conditionText;
    }

    /**
     * Return the normalized text.
     * 
     * @return
     */
    public String getConditionText() {
        // Rendered from the block tree on every call (the stored text is used while the tree is empty),
        // so changing the tree after the condition is in a sorted set or hash set breaks lookups there.
        String text = ruleConditionOrBlock.getText();
        return StringUtils.isEmpty(text) && conditionText != null ? conditionText : text;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(getConditionText());
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RuleCondition) {
            RuleCondition item = (RuleCondition) obj;
            return item.getConditionText().equals(getConditionText());
        }
        else {
            return super.equals(obj);
        }
    }

    @Override
    public int compareTo(RuleCondition o) {
        return getConditionText().compareTo(o.getConditionText());
    }

    /**
     * @return the ruleConditionOrBlock
     */
    public RuleConditionOrBlock getRuleConditionOrBlock() {
        return ruleConditionOrBlock;
    }

    @Override
    public String toString() {
        return getConditionText();
    }

    /**
     * Keeps word-like tokens and drops plain numbers: "a >= 10 and b_1" gives a, and, b_1.
     */
    public SortedSet<String> getTokens() {
        SortedSet<String> set = new TreeSet<String>();
        String conditionText = getConditionText();

        // extract out tokens we 'think' are words rather than values
        String unwanted = conditionText.replaceAll("[A-Za-z0-9_\\-]+", "");
        // Distinct separator characters are collected so each is replaced by a space once.
        Set<Character> setChars = new HashSet<Character>();
        for (int p = 0; p < unwanted.length(); p++) {
            setChars.add(unwanted.charAt(p));
        }

        for (Character c : setChars) {
            conditionText = conditionText.replace(c, ' ');
        }

        // we now have a string that is basically numbers and words to parse out
        for (String item : StringUtils.normalizeSpace(conditionText).split(" ")) {
            if (!StringUtils.isNumeric(item)) {
                set.add(item);
            }
        }

        return set;
    }

}
