/*
 * Fills a StructuredList of StructuredActivity the way slide table rows would. Column headers are
 * added first, then one work product per row, with cells set by column index. The test checks
 * where each column's value ends up.
 */
package com.midadex.framework.mining;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

public class StructuredListTest {

	@Test
	void slideTableRowsFillWorkProducts() {
		StructuredList<StructuredActivity> activities = new StructuredList<>(StructuredActivity.class);
		// The headers vary in case and punctuation, such as inputs and "Work Product ?", yet still
		// map to their fields.
		for (String header : new String[] { "ID", "Description", "inputs", "Output", "Role", "Work Product ?" }) {
			activities.addColumnDefinition(header);
		}
		String[][] rows = { { "A1", "Plan", "Brief", "Plan doc", "Lead", "Yes" }, { "A2", "Build", "Plan doc", "Code", "Dev", "No" } };
		for (String[] row : rows) {
			// Each row starts a new work product, and setCellValue writes into that latest one.
			activities.addWorkProduct();
			for (int col = 0; col < row.length; col++) {
				activities.setCellValue(col, row[col]);
			}
		}

		StructuredWorkProduct second = activities.list.get(1);
		assertEquals("StructuredActivity", activities.classType);
		// ID and Description are joined as "A1 - Plan" in the activity content.
		assertEquals("A1 - Plan", activities.list.get(0).getActivityContent());
		assertEquals("A2 - Build", second.getActivityContent());
		// Inputs, outputs, roles and work products each hold their cell as a one-element set.
		assertEquals(Set.of("Plan doc"), second.getInputs());
		assertEquals(Set.of("Code"), second.getOutputs());
		assertEquals(Set.of("Dev"), second.getRoles());
		assertEquals(Set.of("No"), second.getWorkProducts());
	}
}
