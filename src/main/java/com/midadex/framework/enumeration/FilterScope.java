/*
 * Filter scope option exposed through ValidationEnum, where logic-only limits evaluation to
 * conditional statements.
 */
package com.midadex.framework.enumeration;

public enum FilterScope implements ValidationEnum{
		DEFAULT,
		LOGIC_ONLY,
		ALL;

		@Override
		public String getTextEquivalent() {
			return EnumUtilities.getTextEquivalent(this);
		}
		@Override
		public FilterScope[] getNameSet() {
			return values();
		}
		@Override
		public ValidationEnum getEnum(String name) {
			// Matches hyphenated keywords such as logic-only and returns null when none of them
			// match.
			return EnumUtilities.getEnum(name, FilterScope.values());
		}
		@Override
		public String getDocumentation() {
			return "This is a filter parameter. If 'logic-only' is set, then only conditional statements will be"
			+" evaluated. Default is 'all'";
		}
}
