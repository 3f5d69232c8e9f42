package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The Class ClassProperties.
 */
public class ClassProperties {
	/** Whether the source is available. */

	@Expose
	private boolean sourceAvailable = false;

	/** The full paths. */
	@Expose
	private SortedSet<String> fullPaths = new TreeSet<>();

	@Expose
	private SortedSet<String> containingClasses = new TreeSet<>();

	/**
	 * Order of addition is kept. addSuperClass drops duplicates, but setSuperClasses does not.
	 */
	@Expose
	private List<String> superClasses = new ArrayList<>();

	/**
	 * @param sourceAvailable the sourceAvailable to set
	 */
	public void setSourceAvailable(final boolean sourceAvailable) {
		this.sourceAvailable = sourceAvailable;
	}

	/**
	 * @return the superClasses
	 */
	public List<String> getSuperClasses() {
		return superClasses;
	}

	/**
	 * @param superClasses the superClasses to set
	 */
	public void setSuperClasses(final List<String> superClasses) {
		// Keeps the caller's list itself, so later changes on either side are shared.
		this.superClasses = superClasses;
	}

	/**
	 * @return the sourceAvailable
	 */
	public boolean isSourceAvailable() {
		return sourceAvailable;
	}

	/**
	 * @param fullPath the fullPath to add
	 */
	public void addFilePath(final String fullPath) {
		this.fullPaths.add(fullPath);
	}

	/**
	 * @param fullPath the fullPaths to add
	 */
	public void addFilePath(final SortedSet<String> fullPath) {
		this.fullPaths.addAll(fullPath);
	}

	/**
	 * @return the fullPaths
	 */
	public SortedSet<String> getFullPath() {
		// Returns the live set; changes made through it alter this object. The other getters here
		// behave the same.
		return fullPaths;
	}

	/**
	 * @return the containingClasses
	 */
	public SortedSet<String> getContainingClasses() {
		return containingClasses;
	}

	/**
	 * @param containingClass the containingClass to add
	 */
	public void addContainingClasses(final String containingClass) {
		this.containingClasses.add(containingClass);
	}

	/**
	 * @param containingClasses the containingClasses to add
	 */
	public void addContainingClasses(final Set<String> containingClasses) {
		this.containingClasses.addAll(containingClasses);
	}

	/**
	 * @param superName the super class to add if not already present
	 */
	public void addSuperClass(final String superName) {
		// A linear scan keeps each name once and in first-added order.
		if (!superClasses.contains(superName)) {
			superClasses.add(superName);
		}
	}
}
