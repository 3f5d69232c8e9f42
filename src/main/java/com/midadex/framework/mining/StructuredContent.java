/*
 * Bundles the model's work-product lists and name sets in one object for Gson. Every field is
 * final and taken from the shared StructuredModel instance at construction, so writing through a
 * getter, as StructuredCommon.addArtefactName does, changes the collection the model handed out
 * rather than a private copy.
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;

import java.util.Set;

public class StructuredContent {

    /**
     * Static, so it is fetched once when the class is initialised and is in place before any
     * instance field below reads from it.
     */
    private final static StructuredModel INSTANCE = StructuredModel.getInstance();
    /**
     * The lists carry parsed work-product rows; the sets further down carry plain names.
     */
    @Expose
    protected final StructuredList<StructuredActivity> structuredActivityList = INSTANCE.getStructuredActivityList();
    @Expose
    protected final StructuredList<StructuredPhase> structuredPhaseList = INSTANCE.getStructuredPhaseList();
    @Expose
    protected final StructuredList<StructuredArtefact> structuredArtefactList = INSTANCE.getStructuredArtefactList();
    @Expose
    protected final StructuredList<StructuredRole> structuredRoleList = INSTANCE.getStructuredRoleList();
    @Expose
    protected final StructuredList<StructuredTool> structuredToolList = INSTANCE.getStructuredToolList();
    @Expose
    protected final StructuredList<StructuredWorkProduct> structuredOtherList = INSTANCE.getStructuredOtherList();

    @Expose
    protected final Set<String> setRoles = INSTANCE.getRoleSet();
    @Expose
    protected final Set<String> setTools = INSTANCE.getToolsSet();
    /**
     * Private unlike its neighbours, so other code, in the same package or a subclass, reaches it
     * only through getSetArtefacts.
     */
    @Expose
    private final Set<String> setArtefacts = INSTANCE.getArtefactSet();
    @Expose
    protected final Set<String> setActivities = INSTANCE.getActivitySet();

    @Expose
    protected final Set<String> setPhases = INSTANCE.getPhasesSet();

    @Expose
    protected final Set<String> setOrganisations = INSTANCE.getOrganisationSet();

    public StructuredList<StructuredActivity> getStructuredActivityList() {
        return structuredActivityList;
    }

    public StructuredList<StructuredPhase> getStructuredPhaseList() {
        return structuredPhaseList;
    }

    public StructuredList<StructuredArtefact> getStructuredArtefactList() {
        return structuredArtefactList;
    }

    public StructuredList<StructuredRole> getStructuredRoleList() {
        return structuredRoleList;
    }

    public StructuredList<StructuredTool> getStructuredToolList() {
        return structuredToolList;
    }

    public StructuredList<StructuredWorkProduct> getStructuredOtherList() {
        return structuredOtherList;
    }

    /**
     * Returns the static model, not anything tied to this object, so it works without an instance.
     */
    public static StructuredModel getInstance() {
        return INSTANCE;
    }

    public Set<String> getSetRoles() {
        return setRoles;
    }

    public Set<String> getSetTools() {
        return setTools;
    }

    public Set<String> getSetArtefacts() {
        return setArtefacts;
    }

    public Set<String> getSetActivities() {
        return setActivities;
    }

    public Set<String> getSetPhases() {
        return setPhases;
    }

    public Set<String> getSetOrganisations() {
        return setOrganisations;
    }

}
