/*
 * Describes one SQL action of a rule outcome: its crud word, a fromTo word, the tables touched,
 * and the names it is triggered by or triggers. Every field is set at construction. getOutcomeText
 * renders the action as one indented line, and that line is the only basis for equals, hashCode,
 * compareTo and toString.
 */
package com.midadex.framework.rules;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.CoreConstants;

import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RuleOutcomeSQL implements Comparable<RuleOutcomeSQL>, CoreConstants {

    @Expose
    private final String crud;

    @Expose
    private final String fromTo;

    @Expose
    private final SortedSet<String> tables = new TreeSet<>();

    @Expose
    private final SortedSet<String> triggeredBySet = new TreeSet<>();

    @Expose
    private final SortedSet<String> triggersSet = new TreeSet<>();

    /**
     * Copies the given sets into this object's own TreeSets, so later changes to the caller's sets
     * do not reach it; a null set argument makes addAll throw NullPointerException.
     */
    public RuleOutcomeSQL(String crud, String fromTo, SortedSet<String> tables, SortedSet<String> triggeredBySet, SortedSet<String> triggersSet) {
        this.crud = crud;
        this.fromTo = fromTo;

        this.tables.clear();
        this.tables.addAll(tables);

        this.triggeredBySet.clear();
        this.triggeredBySet.addAll(triggeredBySet);

        this.triggersSet.clear();
        this.triggersSet.addAll(triggersSet);
    }

    public String getCrud() {
        return crud;
    }

    public String getFromTo() {
        return fromTo;
    }

    /**
     * Returns the internal set itself; changing it alters this object's text and therefore its
     * position in any sorted set that holds it.
     */
    public SortedSet<String> getTables() {
        return tables;
    }

    public SortedSet<String> getTriggeredBySet() {
        return triggeredBySet;
    }

    public SortedSet<String> getTriggersSet() {
        return triggersSet;
    }

    /**
     * Example: crud read, fromTo from, tables {T1, T2}, triggered-by {P} and no triggers give a
     * newline, four spaces, then "read from [T1][T2] triggered-by {P}".
     */
    public String getOutcomeText() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n    " + crud + " " + fromTo + " ");
        for (String table : tables) {
            sb.append("[" + table + "]");
        }

        if (!triggeredBySet.isEmpty()) {
            sb.append(" triggered-by");
            StringBuffer sbTarget = new StringBuffer();
            for (String target : triggeredBySet) {
                if (sbTarget.length() != 0) {
                    sbTarget.append(", ");
                }
                sbTarget.append(target);
            }

            sb.append(" {");
            sb.append(sbTarget);
            sb.append("}");
        }

        // When both sets are filled, both clauses appear, triggered-by first; an empty set leaves
        // its clause out entirely.
        if (!triggersSet.isEmpty()) {
            sb.append(" triggers");
            StringBuffer sbTarget = new StringBuffer();
            for (String target : triggersSet) {
                if (sbTarget.length() != 0) {
                    sbTarget.append(", ");
                }
                sbTarget.append(target);
            }

            sb.append(" {");
            sb.append(sbTarget);
            sb.append("}");
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(getOutcomeText());
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RuleOutcomeSQL) {
            RuleOutcomeSQL item = (RuleOutcomeSQL) obj;
            return item.getOutcomeText().equals(getOutcomeText());
        }
        return super.equals(obj);
    }

    @Override
    public int compareTo(RuleOutcomeSQL o) {
        return getOutcomeText().compareTo(o.getOutcomeText());
    }

    @Override
    public String toString() {
        return getOutcomeText();
    }
}
