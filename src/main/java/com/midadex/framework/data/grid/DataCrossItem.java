/*
 * Flattens one grid cell into its column position, level text, identifier name and a size taken
 * from the picture text.
 */
package com.midadex.framework.data.grid;

import com.google.gson.annotations.Expose;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

public class DataCrossItem implements CoreConstants {
	@Expose
	private final Integer position;
	@Expose
	private final String level;
	@Expose
	private final String name;
	@Expose
	private final Integer size;

	public Integer getPosition() {
		return position;
	}

	public String getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public Integer getSize() {
		return size;
	}

	/**
	 * Name and size are null when the element has no definition or the definition has no
	 * identifier, and size is also null without a picture. Size counts picture characters, so a
	 * picture of 9999 gives 4, with none of the halving that DataCrossGrid applies to
	 * computational fields.
	 */
	public DataCrossItem(final ASTElement elem, final Integer position) {
		this.position = position;

		level = elem.getAttribute("text");

		if (elem.hasChild("definition")) {
			final ASTElement definition = elem.getFirstChild("definition");

			if (definition.hasChild("identifier")) {
				name = definition.getFirstChild("identifier").getAttribute("text");

				if (definition.hasChild("picture")) {
					size = definition.getFirstChild("picture").getAttribute("text").length();

				} else {
					size = null;
				}

			} else {
				name = null;
				size = null;
			}

		} else {
			name = null;
			size = null;
		}
	}

}
