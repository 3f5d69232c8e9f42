/*
 * Finds a "PURPOSE:" label in COBOL comment lines and stores the comment text below it as the
 * program description. applyPattern tests one line index at a time, and getContent supplies each
 * following line with markers blanked.
 */
package com.midadex.framework.documentation.cobol;

import com.midadex.framework.documentation.IContentExtraction;
import com.midadex.framework.documentation.ProgramDocumentation;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class CobolPurpose.
 */
public class CobolPurpose implements IContentExtraction {
	
	@Override
	public boolean applyPattern(List<String> content, int position, ProgramDocumentation pd) {
	
		String line0 = content.get(position).replace("*", " ");
		String line;
		// Only the first 72 characters are tested for the label, so a PURPOSE: starting past
		// column 72 is not found.
		if (line0.length() > 72) {
			line = line0.substring(0, 72);
		} else {
			line = line0;
		}
		
		//<Purpose:>
		if (line.matches("^.*PURPOSE\\s*\\:.*$")) {
			StringBuffer sb = new StringBuffer();
					
			int pos = position + 1;
			// Collecting starts on the line after the label, so text beside the label is skipped,
			// and stops at a blank line or at the list's end, where getContent returns "".
			while (!getContent(content, pos).trim().isEmpty()) {
				String text = getContent(content, pos);
				
				if (text.contains("----")) {
					break;
				}
				
				// The next section header ends the description and is itself left out.
				if (text.matches("^.*INPUTS\\s*\\:.*$") ||
					text.matches("^.*OUTPUTS\\s*\\:.*$") ||
					text.matches("^.*CALLS\\s+TO\\s*\\:.*$") ||
					text.matches("^.*OUTPUT\\s*\\:.*$") ||
					text.matches("^.*DATA\\s+BASES\\s*\\:.*$")) {
					
					break;
				}

				sb.append(text);
				
				pos++;
			}
			
			String description = sb.toString();
			
			// Lines are joined with no separator and runs of whitespace collapse to single spaces;
			// the method returns false either way.
			pd.setProgramDescription(StringUtils.normalizeSpace(description));
			
			return false;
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
