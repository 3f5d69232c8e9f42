/*
 * Contract for splitting a name into terms and translating it into a CodeItem under an encoding.
 */
package com.midadex.framework.code;

import com.midadex.framework.enumeration.EncodingType;
import com.midadex.framework.generation.CodeItem;

import java.util.List;

public interface NameTranslator {
	List<String> getTermList(final String baseNameSpaced);

	CodeItem translate(final String name, final EncodingType encodingType);
}
