/*
 * Turns an ASTDocument into nested lists of single-entry sorted maps for JSON output. toPojo walks
 * each child of the document element into root and returns this for chaining. Repeated calls
 * append to the same root rather than replacing it. An element with children maps its name to a
 * list of its children's maps, and a leaf maps its name to its "text" attribute.
 */
package com.midadex.framework.utilities.ast;

import com.google.gson.annotations.Expose;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class PojoBuilder implements CoreConstants {

	@Expose
	private List<SortedMap<String, Object>> root = new ArrayList<>();

	public PojoBuilder() {

	}

	public PojoBuilder toPojo(ASTDocument ast) {

		for (ASTElement elem : ast.getDocumentElement().getChildren()) {
			walkAndBuildPojo(elem, this.root);
		}
		return this;
	}

	private void walkAndBuildPojo(ASTElement parent, List<SortedMap<String, Object>> itemParent) {
		if (parent.hasChild()) {

			// The list is placed in the parent before it is filled, so the recursion below adds
			// children straight into the output tree.
			List<SortedMap<String, Object>> item = new ArrayList<>();
			SortedMap<String, Object> map = new TreeMap<>();
			map.put(parent.getName(), item);
			itemParent.add(map);

			for (ASTElement elem : parent.getChildren()) {
				walkAndBuildPojo(elem, item);
			}

		} else {

			SortedMap<String, Object> map = new TreeMap<>();
			map.put(parent.getName(), parent.getAttribute("text"));
			itemParent.add(map);

		}
	}



}
