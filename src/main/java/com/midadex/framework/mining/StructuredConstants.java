/*
 * Shared string constants: CSS property prefixes for building style text, and table header labels
 * that StructuredList.setCellValue compares, ignoring case, to decide where a cell value goes.
 */
package com.midadex.framework.mining;

public interface StructuredConstants {

	/**
	 * Each style prefix ends in a colon or is a complete declaration, so a value is appended
	 * directly, e.g. _COLOR + "#FF0000" gives "color:#FF0000".
	 */
	public final static String __FONT_FAMILY = "font-family:";
	public final static String __FONT_SIZE = "font-size:";
	public final static String _ARTEFACT = "Artefact";
	public final static String _ARTEFACTS = "Artefacts";;
	public final static String _BACKGROUND_COLOR = "background-color:";

	public final static String _BORDER_STYLE_SOLID_BORDER_COLOR = "border-style:solid;border-color:";

	public final static String _COLOR = "color:";

	/**
	 * From here on mostly header labels; a header matches one only on equal text ignoring case, so
	 * "role" and "ROLE" both match _ROLE.
	 */
	public final static String _CONSIDERATIONS = "Considerations";
	public final static String _DESCRIPTION = "Description";
	public final static String _ENTRY_CRITERIA = "Entry Criteria";
	public final static String _EXIT_CRITERIA = "Exit Criteria";
	public final static String _ID = "ID";
	public final static String _INPUT = "Input";
	public final static String _INPUTS = "Inputs";
	public final static String _ORGANISATION = "Organisation";
	public final static String _OUTPUT = "Output";
	public final static String _OUTPUTS = "Outputs";
	public final static String _POSITION_ABSOLUTE = "position: absolute;";
	public final static String _PURPOSE = "Purpose";
	public final static String _ROLE = "Role";
	public final static String _ROLES = "Roles";
	public final static String _SOURCE = "Source";
	public final static String _SUPPLIED_CREATED_BY = "supplied/ created by";
	public final static String _TEXT_ALIGN = "text-align:";

	public final static String _TOOL = "Tool";
	public final static String _TOOLS = "Tools";

	public final static String _VERTICAL_ALIGN = "vertical-align:";

	/**
	 * The trailing " ?" is part of the label, so a header written as "Work Product" does not match
	 * it.
	 */
	public final static String _WORK_PRODUCT = "Work Product ?";

	public final static String _EXTENSIONS_REQUIRED = "Extensions required ?";

	public final static String _FORMAT = "Format";

}
