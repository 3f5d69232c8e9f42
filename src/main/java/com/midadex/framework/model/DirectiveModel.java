/*
 * Holds the directives of one parsed document in the order they were added, and binds each
 * directive it creates to the grammar given at construction, which checks that directive's
 * property values.
 */
package com.midadex.framework.model;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;
import java.util.List;

public class DirectiveModel implements CoreConstants {

	@Expose final private List<Directive>	listDirective = new ArrayList<Directive>();
	@Expose private final GrammarDefinition garmmar;
		
	public DirectiveModel(GrammarDefinition garmmar) {
		this.garmmar = garmmar;
	}
	
	
	public void addDFHMDF(String name) {
	}
	
	

	/**
	 * The directive is appended before it is returned, so the caller fills in properties on an
	 * object that is already in the list.
	 */
	public Directive addDirective(String directive, String name) {
		Directive dir = new Directive(directive, name, garmmar);
		listDirective.add(dir);
		return dir;
	}



	public List<Directive> getListDirective() {
		return listDirective;
	}

}
