/*
 * Builds a DirectiveModel over BmsGrammar, adds a screen field and a map directive with their
 * properties, and checks how the field's values are read back.
 */
package com.midadex.framework.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class DirectiveModelTest {

	@Test
	void screenFieldTakesBmsProperties() {
		DirectiveModel model = new DirectiveModel(new BmsGrammar());
		Directive field = model.addDirective("DFHMDF", "TITLE");
		// POS is given as 13 then 7 in insertion order. The reads below give left 7 and top 13, so
		// the second value is the column and the first the row.
		field.addProperty("POS", new LinkedHashSet<>(List.of("13", "7")));
		field.addProperty("LENGTH", Set.of("6"));
		field.addProperty("INITIAL", Set.of("'Table:'"));
		field.addProperty("COLOR", Set.of("NEUTRAL"));
		field.addProperty("ATTRB", new LinkedHashSet<>(List.of("ASKIP", "NORM")));
		model.addDirective("DFHMDI", "MAP1").addProperty("LINE", Set.of("NEXT"));

		// Directives keep the order in which they were added, with the field first.
		assertEquals(List.of(field), model.getListDirective().subList(0, 1));
		// The quotes around INITIAL are stripped to give the text "Table:", and the width 6 comes
		// from LENGTH.
		assertEquals("Table: 7 13 6 NEUTRAL", String.join(" ", field.getTextValue(), "" + field.getLeftPosition(),
			"" + field.getTopPosition(), "" + field.getWidth(), field.getColor()));
		assertEquals(Set.of("NEXT"), model.getListDirective().get(1).getProperty("LINE"));
		// For DFHMSD the grammar lists YES before NO as the valid TIOAPFX values.
		assertEquals(List.of("YES", "NO"), new BmsGrammar().getValidValues("DFHMSD", "TIOAPFX"));
	}
}
