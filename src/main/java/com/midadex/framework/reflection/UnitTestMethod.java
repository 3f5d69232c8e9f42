/*
 * Holds the name and annotation flags of one test method. compareTo orders by name alone and
 * returns 0 for equal names, while equals and hashCode are Object's identity. A TreeSet therefore
 * keeps one method per name.
 */
package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;

public class UnitTestMethod implements Comparable<UnitTestMethod> { 
    @Expose
    private final String      name;
    @Expose
    private final UnitTestAnnotations annnotations;

    public UnitTestMethod(String name, UnitTestAnnotations annnotations) {
        this.name = name;
        this.annnotations = annnotations;
    }

    public String getName() {
        return name;
    }

    public UnitTestAnnotations getAnnnotations() {
        return annnotations;
    }

    @Override
    public int compareTo(UnitTestMethod o) {
        // Same instance short-cut; otherwise only the names decide.
        if (this.equals(o)) {
            return 0;
        }
        if (!name.equals(o.name)) {
            return name.compareTo(o.name);
        }
        return 0;
    }
}
