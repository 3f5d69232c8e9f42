/*
 * Chooses the table name for a business-rule context from the arrays an element addresses, falling
 * back to the table index.
 */
package com.midadex.framework.bre;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.BreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.debug.Deactivate;

import java.util.List;
import java.util.SortedSet;

public class TableContext implements BreConstants {
	private final String comment;
	private final String tableName;
	
	public TableContext(final SortedSet<String> arrays, final ASTElement elem, final String givenTableName, final String indexName, final TableIndex tableIndex) {
		// When Deactivate is active and no array is addressed, the name is the given table name,
		// else the text of the first identifier under elem, else "unknown"; this branch needs a
		// non-null indexName and an identifier inside elem.
		if (Deactivate.isActive() && arrays.isEmpty()) {
			final List<String> pseudoNames = elem.asList().getFirstDescendant("identifier").getAttribute("text");
			if (givenTableName != null)
				tableName = givenTableName;
			else if (!pseudoNames.isEmpty())
				tableName = pseudoNames.get(0);
			else
				tableName = "unknown";

			if (indexName.startsWith("DDC-DTL"))
				comment = "";
			else
				comment = "";
		}
		else if (arrays.size() == 1) {
			// - Normal Operations
			tableName = arrays.first();
			comment = "";
		}
		else if (arrays.size() > 1) {
			// Several addressed arrays are logged as noncompliant and the name comes from
			// tableIndex, as it does when no array is addressed outside the Deactivate branch.
			CoreLogger.showNoncomplient("More Than One Array Addressed", arrays);
			tableName = tableIndex.getTableName();
			comment = "";
		}
		else {
			tableName = tableIndex.getTableName();
			comment = "";
		}
	}

	public String getComment() {
		return comment;
	}

	public String getTableName() {
		return tableName;
	}	
}
