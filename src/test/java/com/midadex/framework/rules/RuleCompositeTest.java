/*
 * Parses rule text of the form "name when conditions then actions" into RuleComposite. It checks
 * the canonical text printed, with conditions reordered and indented by nesting, and the sorted
 * variables read and written. It also covers subscript removal and the merging of equal rules in
 * SortedRuleMap.
 */
package com.midadex.framework.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

public class RuleCompositeTest {

	@Test
	void parsesBracketsNotAndComparisons() {
		RuleComposite rule = new RuleComposite("r1 when (a == 1 or b == 2) and c == 3 then x = 1", false);
		// The plain comparison c == 3 is printed before the bracketed or group. Each nesting level
		// indents four more spaces, and "and" or "or" ends its line.
		assertEquals("when\n    c == 3 and (\n        a == 1 or \n        b == 2\n    )\nthen\n    x = 1", rule.getText());
		// Variables read in the conditions are the dependent ones, and they are listed sorted.
		assertEquals("[a, b, c]", rule.getDependentVariables().toString());
		assertEquals("[x]", rule.getIndependentVariables().toString());

		rule = new RuleComposite("r2 when not ( a == 1 and b == 2 ) then x = y", false);
		// A not over a bracketed and becomes an or of negated comparisons. y is dependent as well,
		// because the action reads it.
		assertEquals("when (\n        not(a == 1) or \n        not(b == 2)\n    )\nthen\n    x = y", rule.getText());
		assertEquals("[a, b, y]", rule.getDependentVariables().toString());

		rule = new RuleComposite("r4 when k == 0 and not ( b == 2 or c == 3 ) then x = 1", false);
		// In the same way, a not over an or becomes an and of negations.
		assertEquals("when\n    k == 0 and (\n        not(b == 2) and \n        not(c == 3)\n    )\nthen\n    x = 1", rule.getText());

		rule = new RuleComposite("r3 when a == 'Q' and b<=2 then x = 1", false);
		// Spaces are added around <= where the input had none, and the quoted literal 'Q' is not
		// counted as a variable.
		assertEquals("when\n    a == 'Q' and \n    b <= 2\nthen\n    x = 1", rule.getText());
		assertEquals("[a, b]", rule.getDependentVariables().toString());
	}

	@Test
	void removesSubscriptsEvenWhenCloseComesFirst() {
		RuleComposite rule = assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> new RuleComposite("r ] when a[i] == 1 then x[j] = 2 [", true));
		// The rule name, the stray brackets and the subscripts [i] and [j] are all gone.
		assertEquals("when\n    a == 1\nthen\n    x = 2", rule.getText());
	}

	@Test
	void putAndMergeJoinsEqualRules() {
		SortedRuleMap map = new SortedRuleMap();
		map.putAndMerge(new RuleComposite("when a == 1 then x = 1", false), new TreeSet<>(List.of("P1")));
		map.putAndMerge(new RuleComposite("when b == 1 then x = 1", false), new TreeSet<>(List.of("P2")));
		// Adding an equal rule again merges its P3 into P1's entry instead of adding a new key.
		map.putAndMerge(new RuleComposite("when a == 1 then x = 1", false), new TreeSet<>(List.of("P3")));
		assertEquals("[P1, P3]", map.get(new RuleComposite("when a == 1 then x = 1", false)).toString());
		// The a == 1 rule's entry comes first among the values.
		assertEquals("[[P1, P3], [P2]]", map.values().toString());
	}

	@Test
	void keepsNestedGroupingParentheses() {
		RuleComposite rule = new RuleComposite("r when ((a == 1) or b == 2) and c == 3 then x = 1", false);
		// The redundant inner brackets around a == 1 are kept as a nesting level of their own.
		assertEquals("when\n    c == 3 and ( (\n            a == 1\n        ) or \n        b == 2\n    )\nthen\n    x = 1", rule.getText());
	}
}
