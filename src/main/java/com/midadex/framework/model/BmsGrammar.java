package com.midadex.framework.model;

import com.google.gson.annotations.Expose;
import com.midadex.framework.singleton.GrammarPropertyList;
import com.midadex.framework.singleton.GrammarServer;

import java.util.List;

/**
 * Grammar for the three BMS macros, one property list per macro, all taken from the GrammarServer
 * singleton when the object is built.
 */
public class BmsGrammar implements GrammarDefinition {

	private final static String _DFHMSD = "DFHMSD";
	private final static String _DFHMDI = "DFHMDI";
	private final static String _DFHMDF = "DFHMDF";

	@Expose private final GrammarPropertyList DFHMDF;
	@Expose private final GrammarPropertyList DFHMDI;
	@Expose private final GrammarPropertyList DFHMSD;
	
	public BmsGrammar() {
		this.DFHMDF = GrammarServer.getInstance().getPropertyListGrammar(_DFHMDF);
		this.DFHMDI = GrammarServer.getInstance().getPropertyListGrammar(_DFHMDI);
		this.DFHMSD = GrammarServer.getInstance().getPropertyListGrammar(_DFHMSD);
	}

	/**
	 * Returns null for any other directive name. The directive must be non-null because equals is
	 * called on it.
	 */
	@Override
	public List<String> getValidValues(String directive, String name) {
		if(directive.equals(_DFHMDF)) {
			return DFHMDF.getValidValues(name);
		}
		if(directive.equals(_DFHMDI)) {
			return DFHMDI.getValidValues(name);
		}
		if(directive.equals(_DFHMSD)) {
			return DFHMSD.getValidValues(name);
		}
		return null;
	}

}
