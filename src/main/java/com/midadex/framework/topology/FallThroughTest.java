package com.midadex.framework.topology;

import java.util.Set;

/**
 * Supplies the element names LogicTopology uses to decide whether a path can fall through.
 */
public interface FallThroughTest {

	// returns the names of the elements that open a branch
	public Set<String> getBranches();
	
	// returns the names of the elements that end a path
	public Set<String> getTerminators();
	
}
