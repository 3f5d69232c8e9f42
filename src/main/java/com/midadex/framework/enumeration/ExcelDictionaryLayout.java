/*
 * Selects a column layout for an Excel dictionary spreadsheet and exposes it through
 * ValidationEnum. Its text and lookup go through EnumUtilities, so TYPE_2 reads as type-2.
 */
package com.midadex.framework.enumeration;

public enum ExcelDictionaryLayout  implements ValidationEnum{
	DEFAULT,
	TYPE_1,
	TYPE_2,
	TYPE_3
	;

	@Override
	public ValidationEnum[] getNameSet() {
		return ExcelDictionaryLayout.values();
	}

	@Override
	public String getTextEquivalent() {
		return EnumUtilities.getTextEquivalent(this);
	}

	@Override
	public String getDocumentation() {
		return "This defines the column layout of the excel spreadsheet";
	}

	@Override
	public ValidationEnum getEnum(String name) {
		// Returns null for a name that matches no layout keyword.
		return EnumUtilities.getEnum(name,ExcelDictionaryLayout.values());
	}
	
}
