/*
 * Holds a data set name and its access kind as Gson-exposed fields. Access starts as UNKNOWN and
 * the name as null, and isPopulated reports only whether a name has been set.
 */
package com.midadex.framework.data;

import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.AccessDefinition;

public class DsnDefinition {
	@Expose
	private String nameDataSet = null;

	@Expose
	private AccessDefinition access = AccessDefinition.UNKNOWN;

	public String getNameDataSet() {
		return nameDataSet;
	}

	public AccessDefinition getAccess() {
		return access;
	}

	public void setNameDataSet(final String nameDataSet) {
		this.nameDataSet = nameDataSet;
	}

	public void setAccess(final AccessDefinition access) {
		this.access = access;
	}

	public boolean isPopulated() {
		if (nameDataSet == null) {
			return false;

		} else {
			return true;
		}
	}
}
