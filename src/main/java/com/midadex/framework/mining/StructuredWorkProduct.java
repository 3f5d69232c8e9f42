/*
 * Collects string values and references for one mined item, for Gson output: its activity and
 * phase, dependencies, inputs, outputs, roles, tools, criteria, descriptions and where it was
 * found. StructuredPhase, StructuredRole and StructuredTool extend it. Most string collections are
 * HashSets created on the first add, so repeated values collapse and iteration order is not
 * insertion order. Each set is null until its first add, and most getters return that null. Only
 * getTools and getRoles substitute an empty set, and getDependencyList creates its list and keeps
 * it. getActivityContent reads two of these sets to build a one-line summary.
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StructuredWorkProduct
{
	private @Expose StructuredEnumeration activity;
	private @Expose Set<String> organisations;

	private @Expose Set<String> inputs;

	private @Expose Set<String> outputs;
	private @Expose Set<String> artefacts;

	private @Expose Set<String> tools;
	private @Expose Set<String> roles;
	private @Expose Set<String> supliedCreatedBys;
	private @Expose Set<String> workProducts;
	private @Expose Set<String> ids;
	private @Expose Set<String> sources;
	private @Expose StructuredEnumeration phase;
	/**
	 * A List rather than a Set, so the same dependency can appear more than once, kept in the
	 * order added.
	 */
	private @Expose List<StructuredEnumeration> dependencyList;
	private @Expose String leftCellText;
	private @Expose Set<String> entryCriteria;
	private @Expose Set<String> exitCriteria;


	private @Expose Set<String> descrptions;
	private @Expose Set<String> purposes;
	private @Expose Set<String> considerations;
	private @Expose Set<String> extensionsRequired;
	private @Expose Set<String> formats;
	private @Expose Integer activeColumn;
	private @Expose Integer pageNumber;
	private @Expose String htmlTargetPath;

	public StructuredWorkProduct()
	{


	}

	/**
	 * Despite its general name, this setter only writes the activity field that getActivity reads.
	 */
	public void setStructuredEnumeration(StructuredEnumeration activity)
	{
		this.activity= activity;
	}

	public StructuredEnumeration getActivity()
	{
		return this.activity;
	}

	public void addTool(String tool)
	{
		if(this.tools==null)
			this.tools= new HashSet<String>();
		this.tools.add(tool);
	}

	public void addRole(String role)
	{
		if(this.roles==null)
			this.roles= new HashSet<String>();
		this.roles.add(role);
	}

	/**
	 * When no tool has been added, each call returns a new empty set that is not stored, so adding
	 * to it leaves this object unchanged; addTool is the way to record a tool.
	 */
	public Set<String> getTools()
	{
		if(this.tools==null)
			return new HashSet<String>();
		return this.tools;
	}

	/**
	 * Same as getTools: before the first addRole call, the empty set returned is a throwaway.
	 */
	public Set<String> getRoles()
	{
		if(this.roles==null)
			return new HashSet<String>();
		return this.roles;
	}


	public void addDependency(StructuredEnumeration dependency)
	{
		if(this.dependencyList==null)
			this.dependencyList= new ArrayList<StructuredEnumeration>();
		this.dependencyList.add(dependency);
	}

	public void setPhase(StructuredEnumeration phase)
	{
		this.phase= phase;
	}

	public StructuredEnumeration getPhase()
	{
		return this.phase;
	}

	/**
	 * This getter stores the new list, while getTools does not, so additions made to the returned
	 * list are kept.
	 */
	public List<StructuredEnumeration> getDependencyList()
	{
		if(this.dependencyList==null)
			this.dependencyList= new ArrayList<StructuredEnumeration>();
		return this.dependencyList;
	}

	/**
	 * @return the leftCellText
	 */
	public String getLeftCellText() {
		return leftCellText;
	}

	/**
	 * @param leftCellText the leftCellText to set
	 */
	public void setLeftCellText(String leftCellText) {
		this.leftCellText = leftCellText;
	}

	public void addEntryCriteria(String entryCriteria)
	{
		if(this.entryCriteria==null)
			this.entryCriteria= new HashSet<String>();
		this.entryCriteria.add(entryCriteria);
	}

	public void addExitCriteria(String role)
	{
		if(this.exitCriteria==null)
			this.exitCriteria= new HashSet<String>();
		this.exitCriteria.add(role);
	}

	/**
	 * Returns null before the first addEntryCriteria call.
	 */
	public Set<String> getEntryCriteria()
	{
		return this.entryCriteria;
	}

	/**
	 * Returns the same set as getExitCriteria.
	 */
	public Set<String> getExitCriterias()
	{
		return this.exitCriteria;
	}

	public Integer getActiveColumn() {
		return activeColumn;
	}

	public void setActiveColumn(Integer activeColumn) {
		this.activeColumn = activeColumn;
	}

	/**
	 * Because the set is a HashSet, a description equal to one already added is dropped.
	 */
	public void addDescription(String text)
	{
		if(this.descrptions==null)
			this.descrptions= new HashSet<String>();
		this.descrptions.add(text);

	}

	public void addPurpose(String text)
	{
		if(this.purposes==null)
			this.purposes= new HashSet<String>();
		this.purposes.add(text);

	}

	public void addConsiderations(String text)
	{
		if(this.considerations==null)
			this.considerations= new HashSet<String>();
		this.considerations.add(text);

	}

	public void setPageNumber(Integer pageNumber)
	{
		this.pageNumber= pageNumber;
	}

	public void setHtmlTargetPath(String htmlTargetPath)
	{
		this.htmlTargetPath= htmlTargetPath;
	}

	public Set<String> getExitCriteria()
	{
		return this.exitCriteria;
	}

	public Set<String> getDescrptions()
	{
		return this.descrptions;
	}

	public Set<String> getPurposes()
	{
		return this.purposes;
	}


	public Set<String> getConsiderations()
	{
		return this.considerations;
	}


	public Integer getPageNumber() 
	{
		return pageNumber;
	}

	public String getHtmlTargetPath()
	{
		return htmlTargetPath;
	}

	/**
	 * Each add method from here on follows the same pattern: create the HashSet on first use, then
	 * add. A null argument is stored like any other value.
	 */
	public void addOrganisation(String organisation) 
	{
		if(this.organisations==null)
			this.organisations= new HashSet<String>();
		this.organisations.add(organisation);

	}
	public void addArtefact(String artefact) 
	{
		if(this.artefacts==null)
			this.artefacts= new HashSet<String>();
		this.artefacts.add(artefact);
	}
	public void addSupliedCreatedBy(String text) 
	{
		if(this.supliedCreatedBys==null)
			this.supliedCreatedBys= new HashSet<String>();
		this.supliedCreatedBys.add(text);

	}
	public void addWorkProduct(String text) 
	{
		if(this.workProducts==null)
			this.workProducts= new HashSet<String>();
        this.workProducts.add(text);
	}

	public void addID(String text) 
	{
		if(this.ids==null)
			this.ids= new HashSet<String>();
		this.ids.add(text);

	}


	public void addSource(String text) 
	{
		if(this.sources==null)
			this.sources= new HashSet<String>();
		this.sources.add(text);

	}

	public void addInput(String text) 
	{
		if(this.inputs==null)
			this.inputs= new HashSet<String>();
		this.inputs.add(text);
	}


	public void addOutput(String text) 
	{
		if(this.outputs==null)
			this.outputs= new HashSet<String>();
		this.outputs.add(text);

	}


	public void addFormat(String text) {
		if(this.formats==null)
			this.formats= new HashSet<String>();
		this.formats.add(text);

	}

	public void addExtensionsRequired(String text) {
		if(this.extensionsRequired==null)
			this.extensionsRequired= new HashSet<String>();
		this.extensionsRequired.add(text);

	}

	public Set<String> getOrganisations()
	{
		return this.organisations;
	}

	public Set<String> getInputs()
	{
		return this.inputs;
	}

	public Set<String> getOutputs()
	{
		return this.outputs;
	}

	public Set<String> getArtefacts()
	{
		return this.artefacts;
	}
	public Set<String> getSupliedCreatedBys()
	{
		return this.supliedCreatedBys;
	}


	public Set<String> getWorkProducts()
	{
		return this.workProducts;
	}

	public Set<String> getIds()
	{
		return this.ids;
	}
	public Set<String> getSources()
	{
		return this.sources;
	}

	/**
	 * @return the extensionsRequired
	 */
	public Set<String> getExtensionsRequired() {
		return extensionsRequired;
	}

	/**
	 * @return the formats
	 */
	public Set<String> getFormats() {
		return formats;
	}

	/**
	 * Builds "ids - descriptions": each id is appended with no separator, then " - ", then each
	 * description, again with no separator. With ids {"A1"} and descriptions {"Plan"} the result
	 * is "A1 - Plan". With two ids their order follows HashSet iteration, e.g. "A1B2" or "B2A1".
	 * At least one addID and one addDescription call must come first, because getIds and
	 * getDescrptions return null until then and the loops iterate over them directly.
	 */
	public String getActivityContent() {

		StringBuffer sb= new StringBuffer();
		for(final String id:this.getIds())
		{
			sb.append(id);		
		}

		sb.append(" - ");

		for(String desc: this.getDescrptions())
		{
			sb.append(desc);
		}

		return sb.toString();

	}

}
