/*
 * Holds one model of mined structured data that the whole program shares: six StructuredList
 * registries for activities, phases, artefacts, roles, tools and other work products, plus six
 * sorted sets of names. The single instance is built when the class is initialised and is reached
 * through getInstance. Every getter hands back the live, mutable collection, so callers fill and
 * read the model in place and all of them see the same contents.
 */
package com.midadex.framework.mining;

import java.util.Set;
import java.util.TreeSet;

public class StructuredModel 
{
	/*
	 * This is set to be a singleton class of the whole model.
	 */
	final static StructuredModel _this = new StructuredModel();


	/**
	 * Each StructuredList is given its element class at construction as well as through the type
	 * parameter.
	 */
	private final StructuredList<StructuredActivity> structuredActivityList= 
			new StructuredList<StructuredActivity>(StructuredActivity.class);

	private final StructuredList<StructuredPhase> structuredPhaseList= 
			new StructuredList<StructuredPhase>(StructuredPhase.class);
	
	private final StructuredList<StructuredArtefact> structuredArtefactList= 
			new StructuredList<StructuredArtefact>(StructuredArtefact.class);

	private final StructuredList<StructuredRole> structuredRoleList= 
			new StructuredList<StructuredRole>(StructuredRole.class);

	private final StructuredList<StructuredTool> structuredToolList= 
			new StructuredList<StructuredTool>(StructuredTool.class);

	private final StructuredList<StructuredWorkProduct> structuredOtherList= 
			new StructuredList<StructuredWorkProduct>(StructuredWorkProduct.class);

	/**
	 * TreeSet keeps names in natural String order and drops duplicates; adding null throws,
	 * because natural ordering has to compare each element.
	 */
	private final Set<String> setRoles=  new TreeSet<String>();
	private final Set<String> setTools=  new TreeSet<String>(); 
	private final Set<String> setArtefacts=  new TreeSet<String>();
	private final Set<String> setActivities=  new TreeSet<String>();
	private final Set<String> setPhases=  new TreeSet<String>();
	private final Set<String> organisationSet= new TreeSet<String>();


	/**
	 * Private, so the static _this instance is the only one; getInstance returns it, and because
	 * the field is package-private, classes in this package can also read it directly.
	 */
	private StructuredModel()
	{
	}

	public static StructuredModel getInstance() 
	{
		return _this;
	}

	public StructuredList<StructuredActivity> getStructuredActivityList() 
	{
		return structuredActivityList;
	}

	public StructuredList<StructuredPhase> getStructuredPhaseList() 
	{
		return structuredPhaseList;
	}

	public StructuredList<StructuredArtefact> getStructuredArtefactList() 
	{
		return structuredArtefactList;
	}

	public StructuredList<StructuredRole> getStructuredRoleList() 
	{
		return structuredRoleList;
	}

	/**
	 * Returns the same list as getStructuredToolList further down; both names lead to one object.
	 */
	public StructuredList<StructuredTool> getStructuredToolsList() 
	{
		return structuredToolList;
	}

	public Set<String> getRoleSet() 
	{
		return setRoles;
	}

	public Set<String> getToolsSet() 
	{
		return setTools;
	}

	public Set<String> getArtefactSet() 
	{
		return setArtefacts;
	}

	public Set<String> getActivitySet() 
	{
		return setActivities;
	}
	/**
	 * @return the setPhases
	 */
	public Set<String> getPhasesSet() {
		return setPhases;
	}

	/**
	 * @return the structuredToolList
	 */
	public StructuredList<StructuredTool> getStructuredToolList() {
		return structuredToolList;
	}

	/**
	 * @return the structuredOtherList
	 */
	public StructuredList<StructuredWorkProduct> getStructuredOtherList() {
		return structuredOtherList;
	}

	/**
	 * @return the organisationSet
	 */
	public Set<String> getOrganisationSet() {
		return organisationSet;
	}

}
