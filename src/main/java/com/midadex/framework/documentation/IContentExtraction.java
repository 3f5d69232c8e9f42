package com.midadex.framework.documentation;

import java.util.List;

/**
 * The Interface IContentExtraction.
 */
public interface IContentExtraction {

	/**
	 * Apply documentation pattern.
	 *
	 * @param lines the lines
	 * @param position the position
	 * @param pd the program documentation
	 * @return true, if successful
	 */
	boolean applyPattern(List<String> lines, int position, ProgramDocumentation pd);
}
