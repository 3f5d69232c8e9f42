/*
 * Describes one page for JSON output through Gson's @Expose marks: its number, master name,
 * background fill and line colours as hex strings, and an ordered list of content containers.
 * Containers are made through addStructuredComtainer, which appends each one and returns it so the
 * caller fills it in place.
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.HexUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.XSLFBackground;

public class StructuredPage {

	private @Expose Integer pageNumber;

	private @Expose String backgroundColor;
	private @Expose String backgroundLineColor;
	private @Expose String masterName;

	/**
	 * Stays null until the first container is added, so getContainers returns null for a page that
	 * has none.
	 */
	private @Expose List<StructuredContainer> containers;


	
	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	public StructuredContainer addStructuredComtainer()
	{
		if(this.containers==null)
			this.containers= new ArrayList<StructuredContainer>();

		final StructuredContainer container= new StructuredContainer();
		this.containers.add(container);
		return container;
	}


	/**
	 * @return the pageNumber
	 */
	public Integer getPageNumber() {
		return pageNumber;
	}

	/**
	 * @return the containers
	 */
	public List<StructuredContainer> getContainers() {
		return containers;
	}

	/**
	 * A null background leaves both colour fields unchanged; otherwise each colour is converted by
	 * HexUtils.getHexValue.
	 */
	public void setBackground(XSLFBackground background)
	{
		if(background!=null)
		{
			this.backgroundColor= HexUtils.getHexValue(background.getFillColor());
			this.backgroundLineColor= HexUtils.getHexValue(background.getLineColor());
		}
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getBackgroundLineColor() {
		return backgroundLineColor;
	}

	public void setMasterName(String masterName)
	{
		this.masterName= masterName;
	}

	public String getMasterName()
	{
		return masterName;
	}
}
