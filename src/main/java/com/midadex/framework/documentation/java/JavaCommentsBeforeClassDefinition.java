package com.midadex.framework.documentation.java;

import com.midadex.framework.documentation.IContentExtraction;
import com.midadex.framework.documentation.ProgramDocumentation;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class JavaCommentsBeforeClassDefinition.
 */
public class JavaCommentsBeforeClassDefinition  implements IContentExtraction {

	/**
	 * The Enum ParserStatus.
	 */
	enum ParserStatus {
		
		/** The end found. */
		END_FOUND, 
 /** The start found. */
 START_FOUND, 
 /** The class found. */
 CLASS_FOUND;
	}

	
	@Override
	public boolean applyPattern(List<String> content, int position, ProgramDocumentation pd) {
		
		String line = content.get(position);

		//public class
		if (line.matches("^.*public class.*$")) {
			ParserStatus ps = ParserStatus.CLASS_FOUND;
			
			//look backwards for a block comment /* ... */
			int pos = position - 1;
			int start = -1, end = -1;
			// Blank lines and annotations above the class are passed over; any other line met before
			// the comment's end stops the scan. The comment runs from its "/*" line up to and including
			// the first line closing it, which may be that same line.
			while (pos >= 0){
				String line2 = content.get(pos);
				if (end == -1 && !line2.contains("*/")){
					String trimmed = line2.trim();
					if (!trimmed.isEmpty() && !trimmed.startsWith("@"))
						break;
				}
				if (end == -1 && line2.contains("*/")){
					ps = ParserStatus.END_FOUND;
					end = pos + 1;
				}
				if (line2.trim().startsWith("/*")){
					ps = ParserStatus.START_FOUND;	
					start = pos;
					break;
				}
				pos--;
			}
			
			StringBuffer sb = new StringBuffer();
					
			if (ps == ParserStatus.START_FOUND) {
				int p = start;
				while (p < end) {
					// The "/*" or leading "*" and anything from "*/" on are dropped.
					String text = StringUtils.substringBefore(content.get(p), "*/").replaceFirst("^\\s*/?\\*+", " ");
					sb.append(text);					
					p++;
				}
				
				String description = sb.toString();
				// A comment with no text leaves any earlier description in place.
				if (!description.trim().isEmpty()) {
					pd.setProgramDescription(StringUtils.normalizeSpace(description));
				}
			} else {
				//look backwards for // line comments
				pos = position - 1;
				start = -1;
				end = -1;
				while (pos >= 0){
					String line2 = content.get(pos);
					// Until the first "//" line is met, other lines such as annotations or blanks
					// are passed over; after that, the first non-comment line above, or the top of
					// the file, ends the scan.
					if (line2.trim().startsWith("//")){
						if (end == -1)
							end = pos + 1;
						ps = ParserStatus.END_FOUND;
						start = pos;
					} else if (ps == ParserStatus.END_FOUND) {							
						break;
					}					
					pos--;
				}
			}
			
			if (ps == ParserStatus.END_FOUND) {
				int p = start;
				while (p < end) {
					String text = StringUtils.substringAfter(content.get(p), "//");
					sb.append(text);					
					p++;
				}
				
				String description = sb.toString();
				if (!description.trim().isEmpty()) {
					pd.setProgramDescription(StringUtils.normalizeSpace(description));
				}
			}
			
		}		
		
		// Always false, whether or not a description was found.
		return false;
	}


}
