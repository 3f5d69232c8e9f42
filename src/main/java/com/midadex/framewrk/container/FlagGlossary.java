/*
 * Holds an ordered list of flag entries matched by flag name or hex text, ignoring case.
 * containsFlag answers whether any entry matches. getMacroDetails turns the first qualifying entry
 * into a MacroDetails, using its 1-based list position as the line number.
 */
package com.midadex.framewrk.container;

import com.google.gson.annotations.Expose;
import com.midadex.framework.container.MacroDetails;

import java.util.ArrayList;
import java.util.List;

public class FlagGlossary {

	@Expose
	private final List<FlagGlossaryItem> list = new ArrayList<>();

	
	public void addEntry(final String flag, final String bit, final String hex, final String descriptionIfTrue, final String descriptionIfFalse) {
		list.add(new FlagGlossaryItem(flag, bit, hex, descriptionIfTrue, descriptionIfFalse));
	}

	
	public boolean containsFlag(final String item) {
		for (final FlagGlossaryItem fgi : list) {
			if (fgi.getFlag().equalsIgnoreCase(item)) {
				return true;
			}
			if (fgi.getHex().equalsIgnoreCase(item)) {
				return true;
			}
		}
		return false;
	}

	
	public MacroDetails getMacroDetails(final String item, final List<String> operands, final boolean state) {
		int lineNumber = 0;
		for (final FlagGlossaryItem fgi : list) {
			lineNumber++;
			if (fgi.getFlag().equalsIgnoreCase(item)) {
				String varName = item;
				String comment = "flag";
				return new MacroDetails("glossary", comment, lineNumber, varName);
			}
			else if (fgi.getHex().equalsIgnoreCase(item)) {
				if (operands.contains(fgi.getFlag())) {
					String varName = fgi.getHex();
					String comment;
					if (state) {
						comment = fgi.getDescriptionIfTrue();
					}
					else {
						comment = fgi.getDescriptionIfFalse();
					}
					return new MacroDetails("glossary", comment, lineNumber, varName);
				}
			}
		}
		
		return null;
	}


	public List<FlagGlossaryItem> getList() {
		return list;
	}
	
}
