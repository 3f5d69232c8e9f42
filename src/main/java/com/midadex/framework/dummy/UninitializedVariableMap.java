/*
 * Each method ignores its arguments and returns a new empty HashSet, so addExternalReference
 * records nothing and both lookups come back empty.
 */
package com.midadex.framework.dummy;

import java.util.HashSet;
import java.util.Set;

public class UninitializedVariableMap {

    public Set<ExternalReference> addExternalReference(String varName, String calledProgram,
            String parameterName) {
        return new HashSet<>();
    }

    public Set<String> getVariableNames() {
        return new HashSet<>();
    }

    public Set<ExternalReference> getExternalReferences(String varName) {
        return new HashSet<>();
    }

    
}
