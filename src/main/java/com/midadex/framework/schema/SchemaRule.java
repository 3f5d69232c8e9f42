package com.midadex.framework.schema;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;

/**
 * Holds the schema rule elements, without duplicates.
 * 
 */
public class SchemaRule implements CoreConstants
{
	/**
	 * Elements keep the order of their first insertion.
	 */
	private ArrayList<ASTElement> list = new ArrayList<ASTElement>();

	/**
	 * Add transformation action to the list. Duplicate actions are ignored.
	 * 
	 * @param entry
	 *            the rule element to add
	 */
	public void add(ASTElement entry)
	{
		boolean found = false;

		// Duplicates are decided by ASTElement.equals, using a linear scan, so each add costs time
		// proportional to the list size.
		for (ASTElement item : list.toArray(new ASTElement[0]))
		{
			if (item.equals(entry))
			{
				found = true;
				break;
			}
		}

		if (!found)
			list.add(entry);
	}

	/**
	 * Obtain the transformation rule elements.
	 * 
	 * @return initialized elements array.
	 */
	public ASTElement[] getRuleElements()
	{
		// Returns a new array, so changing it leaves the stored list untouched.
		return list.toArray(new ASTElement[0]);
	}
}
