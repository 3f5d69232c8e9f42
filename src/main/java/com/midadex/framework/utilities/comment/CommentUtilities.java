package com.midadex.framework.utilities.comment;

/**
 * Masks the original line with blanks wherever the second line holds a non-blank character
 */
public class CommentUtilities {

	/**
	 * The result is as long as the longer input. Where only one line has a character at a
	 * position, that character is copied without masking.
	 */
	public static String mask(String lineOrig, String line) {
		StringBuffer sb = new StringBuffer();
		int length = Math.max(lineOrig.length(), line.length());
		for (int p=0; p<length; p++) {
			if (p>=lineOrig.length()) {
				//beyond original line, use line
				sb.append(line.charAt(p));
			} else if (p>=line.length()) {
				//beyond line, use orig
				sb.append(lineOrig.charAt(p));
			} else {
				//in both
				char c1 = lineOrig.charAt(p);
				char c2 = line.charAt(p);
				// Only a space keeps the original character; any other character, a tab included,
				// masks it.
				if (c2==' ') {
					//do not need to mask out
					sb.append(c1);
				} else {
					//mask out
					sb.append(" ");
				}
			}
		}
		return sb.toString();
	}

}
