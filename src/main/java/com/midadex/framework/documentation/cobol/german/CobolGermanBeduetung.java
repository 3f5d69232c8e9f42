/*
 * Finds a "VA BEDEUTUNG" label in comment lines and takes the line two above it as the program
 * description, returning true when it does.
 */
package com.midadex.framework.documentation.cobol.german;

import com.midadex.framework.documentation.IContentExtraction;
import com.midadex.framework.documentation.ProgramDocumentation;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class CobolGermanBeduetung.
 */
public class CobolGermanBeduetung implements IContentExtraction {
	
	@Override
	public boolean applyPattern(List<String> content, int position, ProgramDocumentation pd) {
		
		String line = getContent(content, position);
		if (line.matches("^.*VA\\s+BEDEUTUNG.*$")) {
			if (position > 2) {				
				String description = getContent(content, position - 2);

				pd.setProgramDescription(StringUtils.normalizeSpace(description));
				
				return true;
			}

		}


		return false;
	}
	
	/**
	 * Gets the content.
	 *
	 * @param content the lines
	 * @param pos the position
	 * @return the content
	 */
	private String getContent(List<String> content, int pos) {
		String text = "";
		if (pos < content.size()){
			text = content.get(pos).replaceAll("[<>*]+", " ");
		}
		
		return text;
	}
	
}
