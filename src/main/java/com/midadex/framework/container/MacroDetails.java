/*
 * Holds one macro's name, comment, line number and variable name, all fixed at construction, plus
 * a sanitized comment set afterwards. The scoped getters prefix a value with the macro name in
 * brackets and a space. With Gson, the @Expose fields are the ones serialized when
 * excludeFieldsWithoutExposeAnnotation is used.
 */
package com.midadex.framework.container;

import com.google.gson.annotations.Expose;

/**
 * Container for MacroDetails.
 * 
 *
 */
public class MacroDetails {
	@Expose
	private final String macroName;
	@Expose
	private final String comment;
	@Expose
	private final Integer lineNumber;
	@Expose
	private final String varName;
	@Expose
	private String sanatizedComment;

	// ------------------------------------
	// Access Methods
	public String getComment() {
		return comment;
	}

	public Integer getLineNumber() {
		return lineNumber;
	}

	public String getMacroName() {
		return macroName;
	}

	public String getVarName() {
		return varName;
	}

	public String getScopedVarName() {
		return getScope() + varName;
	}

	// ------------------------------------
	// Constructor
	public MacroDetails(final String macroName, final String comment, final Integer lineNumber, final String varName) {
		this.comment = comment;
		this.lineNumber = lineNumber;
		this.macroName = macroName;
		this.varName = varName;
	}

	/**
	 * For macroName "M1" this yields "[M1] ", so getScopedVarName with varName "X" gives "[M1] X".
	 */
	private String getScope() {
		return "[" + macroName + "] ";
	}

	// ------------------------------------
	/**
	 * @param sanatizedComment
	 */
	public void setSanatizedComment(String sanatizedComment) {
		this.sanatizedComment = sanatizedComment;
	}

	// ------------------------------------
	/**
	 * @return the sanitized comment
	 */
	public String getSanatizedComment() {
		return sanatizedComment;
	}

	// ------------------------------------
	/**
	 * @return the sanitized comment prefixed with the macro scope
	 */
	public String getScopedSanatizedComment() {
		// Before setSanatizedComment is called the field is null, and string concatenation then
		// returns "[M1] null".
		return getScope() + sanatizedComment;
	}
}
