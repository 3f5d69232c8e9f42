/*
 * Declares one method that maps an OntClass and a name to a String ID.
 */
package com.midadex.framework.vertex;

import com.midadex.framework.constants.OntClass;

public interface AbstractIDGenrator {
	
	public String getID(OntClass type, String name);

}
