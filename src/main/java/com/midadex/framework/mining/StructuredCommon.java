/*
 * Base class holding one StructuredContent and writing names into its name sets; addArtefactName
 * feeds the artefact set, and showDuplicates prints every set under a header.
 */
package com.midadex.framework.mining;

import java.io.PrintWriter;

import org.apache.commons.lang3.StringUtils;

public class StructuredCommon implements StructuredConstants {

    protected final StructuredContent structuredContent = new StructuredContent();

    /**
     * Drops any "<...>" suffix before storing, so "Test Plan <QA>" becomes "Test Plan"; names
     * without "<" go in untrimmed, and a null name throws NullPointerException.
     */
    protected void addArtefactName(String name) {

        if (name.contains("<")) {
            structuredContent.getSetArtefacts().add(StringUtils.substringBefore(name, "<").trim());
        } else {
            structuredContent.getSetArtefacts().add(name);
        }

    }

    /**
     * Prints the sets in a fixed order: activities, artefacts, tools, roles, phases; the
     * organisation set is not printed.
     */
    public void showDuplicates(PrintWriter out) {

        out.println("++++ Activities +++++");

        for (String name : structuredContent.getSetActivities()) {
            out.println(name);
        }

        out.println("++++ Artefacts +++++");

        for (String name : structuredContent.getSetArtefacts()) {
            out.println(name);
        }

        out.println("++++ Tools +++++");

        for (String name : structuredContent.getSetTools()) {
            out.println(name);
        }

        out.println("++++ Roles +++++");

        for (String name : structuredContent.getSetRoles()) {
            out.println(name);
        }

        out.println("++++ Phases +++++");

        for (String name : structuredContent.getSetPhases()) {
            out.println(name);
        }

    }

}
