/*
 * Tracks the definition count for one name. Literals (null, digit strings, or # followed by
 * digits) are referenced as written, while variables are referenced as name_count.
 */
package com.midadex.framework.ssa;

import org.apache.commons.lang3.StringUtils;

public class SSAItem {
	enum DataType { VARIABLE, LITERAL };
	private final String nameVar;
	private final DataType dataType;
	private int count;
	
	public SSAItem(String nameVar) {
		this.count = 0;
		this.nameVar = nameVar;
		if (nameVar.equalsIgnoreCase("null")) {
			this.dataType = DataType.LITERAL;
		} else if (StringUtils.isNumeric(nameVar)) {
			this.dataType = DataType.LITERAL;
		} else if (nameVar.matches("#\\d+")) {
			this.dataType = DataType.LITERAL;
		} else {
			this.dataType = DataType.VARIABLE;
		}
	}

	/**
	 * Counts before naming, so the first definition is x_1 and any read before it gives x_0.
	 */
	public String addDefinition() {
		this.count++;
		return getName();
	}

	public String getReference() {
		if (this.dataType == DataType.LITERAL) {
			return this.nameVar;
		} else {
			return getName();
		}
	}
	
	private String getName() {
		return this.nameVar + "_" + count;		
	}
	
	
}
