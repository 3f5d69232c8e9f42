/*
 * Looks up the permitted values for a property of a named directive.
 */
package com.midadex.framework.model;

import java.util.List;

public interface GrammarDefinition {

	public List<String> getValidValues(String directive, String proerty);

}
