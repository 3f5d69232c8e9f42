package com.midadex.framework.model;

import com.google.gson.annotations.Expose;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.singleton.GrammarPropertyList;
import com.midadex.framework.singleton.GrammarServer;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Grammar for the three BMS macros, one property list per macro, all taken from the GrammarServer
 * singleton when the object is built. A macro the server does not hold yet is registered there
 * from the resource grammar/bms/<macro>.json.
 */
public class BmsGrammar implements GrammarDefinition {

	private final static String _DFHMSD = "DFHMSD";
	private final static String _DFHMDI = "DFHMDI";
	private final static String _DFHMDF = "DFHMDF";

	@Expose private final GrammarPropertyList DFHMDF;
	@Expose private final GrammarPropertyList DFHMDI;
	@Expose private final GrammarPropertyList DFHMSD;
	
	public BmsGrammar() {
		this.DFHMDF = getPropertyListGrammar(_DFHMDF);
		this.DFHMDI = getPropertyListGrammar(_DFHMDI);
		this.DFHMSD = getPropertyListGrammar(_DFHMSD);
	}

	private static GrammarPropertyList getPropertyListGrammar(final String macro) {
		final GrammarServer server = GrammarServer.getInstance();
		if (server.getPropertyListGrammar(macro) == null) {
			try (InputStream is = BmsGrammar.class.getResourceAsStream("/grammar/bms/" + macro + ".json")) {
				server.addPropertyListGrammar(macro, is);
			} catch (IOException e) {
				CoreLogger.error("Unable to load BMS grammar " + macro, e);
			}
		}
		return server.getPropertyListGrammar(macro);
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
