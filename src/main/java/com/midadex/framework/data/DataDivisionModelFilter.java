package com.midadex.framework.data;

import java.util.Set;

public interface DataDivisionModelFilter {
	/**
	 * Get the module being searched.
	 * 
	 * @return the module name.
	 */
	public String getModule();

	/**
	 * These flags adjust what find skips. For example, IGNORE_LEVEL_88 drops level-88 items.
	 */
	public Set<SearchDescriptor> getSearchType();

}
