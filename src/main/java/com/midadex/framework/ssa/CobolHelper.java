/*
 * Builds maps from COBOL field names to CobolVariable objects out of AST data-description entries,
 * and turns vertex properties into display data-type labels, using "&nbsp;" whenever no label
 * applies.
 */
package com.midadex.framework.ssa;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Vertex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CobolHelper implements CoreConstants {

	public static Map<String, CobolVariable> getWorkingStorageVariables(ASTList initialList) {
		Map<String, CobolVariable> wsMap = new HashMap<String, CobolVariable>();
		// Only the first working-storage section is read; entries inside it that repeat a field
		// name overwrite earlier ones, so the last one wins.
		ASTElement workingStorage = initialList
				.retain("working-storage-section").getFirstElement();
		if(workingStorage != null) {
			for(ASTElement elem : workingStorage.getDescendantsOrSelf("data-description-entry")) {
				CobolVariable wsv = new CobolVariable(elem);
				wsMap.put(wsv.getFieldName(), wsv);
			}
		}
		return wsMap;
	}

	public static Map<String, CobolVariable> getCopyBookVariables(ASTList initialList, Map<String, CobolVariable> storageMap) {
		Map<String, CobolVariable> wsMap = new HashMap<String, CobolVariable>();
		for(ASTElement elem : initialList.retain("data-description-entry")) {
			// Unlike the working-storage map, the first entry with a given field name wins here
			// and later duplicates are skipped.
			if(!wsMap.containsKey(elem.getAttribute("field-name"))) {
				CobolVariable wsv = new CobolVariable(elem);
				wsMap.put(wsv.getFieldName(), wsv);
			}
		}

		return wsMap;
	}

	public static String getDataType(List<Vertex> list, int index) {
		// Only the upper bound is checked; a negative index reaches list.get and throws.
		if(index < list.size()) {
			Vertex vertex = list.get(index);
			return getDataType(vertex);			
		}
		// An index past the end yields the "&nbsp;" entity as a blank value rather than throwing.
		return "&nbsp;";
	}

	public static String getDataType(Vertex vertex) {
		//Cobol format
		final String comp = vertex.getProperty(VertexProperty.ACCESSTYPE);
		// A non-empty ACCESSTYPE is returned unchanged and takes precedence; only otherwise is
		// FIELDTYPE mapped, e.g. "Long" gives "NUMERIC" and "double" gives "&nbsp;".
		if(comp == null || comp.isEmpty()) {
			final String type = vertex.getProperty(VertexProperty.FIELDTYPE);
			if(type == null) { return "&nbsp;";}
			if(type.equalsIgnoreCase("string")) {
				return "ALPHANUMERIC";
			}
			if(type.equalsIgnoreCase("int")) {
				return "NUMERIC";
			}
			if(type.equalsIgnoreCase("long")) {
				return "NUMERIC";
			}
			return "&nbsp;";
		}
		return comp;
	}

}
