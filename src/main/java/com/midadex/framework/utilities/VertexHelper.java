/*
 * Converts internal table names to display labels, and turns raw Java symbol names into graph
 * vertices after validating their shape.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

public class VertexHelper {

	/**
	 * Matches case-insensitively; any unlisted name comes back unchanged.
	 */
	public static String getViewName(String tableName) {
		if (tableName.equalsIgnoreCase("Assembly")) {
			return "Scheduler";
		}
		if (tableName.equalsIgnoreCase("BuildStep")) {
			return "Script";
		}
		if (tableName.equalsIgnoreCase("CompoundType")) {
			return "Database Table";
		}
		if (tableName.equalsIgnoreCase("DataContainer")) {
			return "File";
		}
		if (tableName.equalsIgnoreCase("Module")) {
			return "COBOL Program";
		}
		if (tableName.equalsIgnoreCase("ModuleFragment")) {
			return "Copybook";
		}
		if (tableName.equalsIgnoreCase("Process")) {
			return "Capability";
		}
		return tableName;
	}

	/**
	 * Returns null, after logging, when the trimmed name fails validation, so callers must check
	 * for it. A null rawName fails at trim.
	 */
	public static Vertex getJavaVertex(Graph graph, String rawName) {
		String name = rawName;
		name = name.trim();

		if (isValidJavaPath(name)) {
			return graph.findOrCreateVertex(OntClass.TRANSFERTARGET, name);
		}

		CoreLogger.error("Invalid Name : " + name);

		return null;
	}

	/**
	 * Accepts dot-separated segments of word characters, '$' and '_', and allows '<' and '>' only
	 * in the last segment. "a.b.<init>" passes, while "a..b", "" and names with spaces fail.
	 */
	public static boolean isValidJavaPath(String name) {
		// Only detect legal java symbol names
		return (name).matches("([\\w\\$_]+\\.)*[\\w\\$_\\>\\<]+");
	}

}
