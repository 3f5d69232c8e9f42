/*
 * Immutable record of one glossary flag: its name, bit, hex text, and the descriptions used when
 * the flag is true or false, all marked @Expose for Gson.
 */
package com.midadex.framewrk.container;

import com.google.gson.annotations.Expose;

public class FlagGlossaryItem {

	@Expose
	private final String flag;
	@Expose
	private final String bit;
	@Expose
	private final String hex;
	@Expose
	private final String descriptionIfTrue;
	@Expose
	private final String descriptionIfFalse;

	
	/**
	 * FlagGlossary calls equalsIgnoreCase on flag and hex, so those are expected non-null.
	 */
	public FlagGlossaryItem(final String flag, final String bit, final String hex, final String descriptionIfTrue, final String descriptionIfFalse) {
		this.flag = flag;
		this.bit = bit;
		this.hex = hex;
		this.descriptionIfTrue = descriptionIfTrue;
		this.descriptionIfFalse = descriptionIfFalse;
	}


	public String getFlag() {
		return flag;
	}

	public String getBit() {
		return bit;
	}

	public String getHex() {
		return hex;
	}

	public String getDescriptionIfTrue() {
		return descriptionIfTrue;
	}

	public String getDescriptionIfFalse() {
		return descriptionIfFalse;
	}
}
