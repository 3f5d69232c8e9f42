/*
 * Directions for graph filtering, exposed through ValidationEnum. Its documentation string
 * describes UP and DOWN as scans from an anchor point toward the start or the end of the program.
 */
package com.midadex.framework.enumeration;

public enum FilterDirection implements ValidationEnum{
	DEFAULT,
	UP,
	DOWN,
	BOTH,
	ALL_DIRECTIONS
	;
	@Override
	public String getTextEquivalent() {
		// Builds the same hyphenated keyword as EnumUtilities does, but inline, so ALL_DIRECTIONS
		// becomes all-directions, the form that getEnum matches.
		return this.toString().toLowerCase().replace("_", "-");
	}
	@Override
	public FilterDirection[] getNameSet() {
		return FilterDirection.values();
	}
	@Override
	public FilterDirection getEnum(String name) {
		return EnumUtilities.getEnum(name,FilterDirection.values());
	}
	@Override
	public String getDocumentation() {
		return "This relates to graph logic isolation. Up means scan from the anchor point to the begining of the"
		+" program. Down scans to the end of the program. Both is a combination of Uo and Down";
	}
}
