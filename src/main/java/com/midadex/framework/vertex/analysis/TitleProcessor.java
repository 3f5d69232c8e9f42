package com.midadex.framework.vertex.analysis;

import java.util.List;
import java.util.Set;

/**
 * Supplies column headings derived from the grouped rows making up the table.
 */
public interface TitleProcessor<T> 
{
	/**
	 * @return the titles for a table built from the given list
	 */
	String[] getTitles(List<Set<T>> list);
}
