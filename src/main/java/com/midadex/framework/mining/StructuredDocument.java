/*
 * Root of an extracted presentation: a name, page size and lazily created lists of pages, master
 * pages and pictures, each add method returning the new empty item to fill.
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class StructuredDocument {

	private final @Expose String documntName;
	@Expose
	private List<StructuredPage> pages;
	@Expose
	private List<StructuredPage> pagesMaster;
	/**
	 * Both stay 0.0 until setPageSize is called.
	 */
	@Expose
	private double height;
	@Expose
	private double width;

	public List<StructuredPicture> getPictures() {
		return pictures;
	}

	public StructuredPicture addStructuredPicture() {

		if (pictures == null) {
			pictures = new ArrayList<>();
		}

		StructuredPicture sp = new StructuredPicture();

		pictures.add(sp);

		return sp;

	}

	@Expose
	private List<StructuredPicture> pictures;

	public StructuredDocument(String documntName) {

		this.documntName = documntName;

	}

	/**
	 * Slide pages and master pages go to separate lists in call order, so list positions follow
	 * the order the caller visits them.
	 */
	public StructuredPage addPage() {

		if (pages == null) {
			pages = new ArrayList<>();
		}

		StructuredPage page = new StructuredPage();

		pages.add(page);

		return page;

	}

	public StructuredPage addPageMaster() {

		if (pagesMaster == null) {
			pagesMaster = new ArrayList<>();
		}

		StructuredPage page = new StructuredPage();

		pagesMaster.add(page);

		return page;

	}

	public String getDocumntName() {
		return documntName;
	}

	public List<StructuredPage> getPages() {
		return pages;
	}

	public List<StructuredPage> getPagesMaster() {
		return pagesMaster;
	}

	/**
	 * Copies the Dimension's sizes as doubles, e.g. 960x540 gives width 960.0 and height 540.0; a
	 * null argument throws NullPointerException.
	 */
	public void setPageSize(Dimension pageSize) {
		height = pageSize.getHeight();
		width = pageSize.getWidth();
	}

	public double getHeight() {
		return height;
	}

	public double getWidth() {
		return width;
	}

}
