/*
 * Ignores the map passed to its constructor; getCandidateList returns a new empty HashMap on each
 * call.
 */
package com.midadex.framework.dummy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DynamicVariableResolution {

    public DynamicVariableResolution(UninitializedVariableMap uvm) {    
    }

    public Map<String, Set<String>> getCandidateList() {
        return new HashMap<>();
    }
    
}
