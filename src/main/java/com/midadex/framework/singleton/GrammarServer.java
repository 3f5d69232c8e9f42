/*
 * Parses JSON grammars from streams with Gson into GrammarPropertyList objects and keeps them
 * under upper-cased names, so lookups ignore case: a grammar added as "orders" is found by
 * "Orders". Both methods are synchronized on the shared instance.
 */
package com.midadex.framework.singleton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midadex.framework.utilities.StreamUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/*****************************************************************************************************************************************************
 * Holds the KEY-PAIR property list grammars by name.
 */
public class GrammarServer {

	private static final GrammarServer _this = new GrammarServer();

	private GrammarServer() {
	}

	public static final GrammarServer getInstance() {
		return _this;
	}

	private final Map<String, GrammarPropertyList> mapPropertyList = new HashMap<String, GrammarPropertyList>();

	public synchronized void addPropertyListGrammar(String name, InputStream is) throws IOException {
		Gson gson = new GsonBuilder().create();
		// The whole stream is read into a string before parsing. Adding again under the same name
		// replaces the earlier grammar.
		String s = StreamUtilities.InputStream2String(is);
		GrammarPropertyList propertyList = gson.fromJson(s, GrammarPropertyList.class);
		// Names are stored upper case to match the lookup
		mapPropertyList.put(name == null ? null : name.toUpperCase(), propertyList);
	}

	public synchronized GrammarPropertyList getPropertyListGrammar(String name) {
		// Returns null for an unknown name. The name must not be null, because it is upper-cased
		// before the lookup.
		return mapPropertyList.get(name.toUpperCase());
	}
}
