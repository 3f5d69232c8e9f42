/*
 * Implementations add their token names into the set passed in.
 */
package com.midadex.framework.ast;

import java.util.Set;

public interface TokenSet {
	void nameSet(Set<String> names);
}
