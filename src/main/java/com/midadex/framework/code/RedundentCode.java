/*
 * Takes a snapshot of a Vertex's type, base name and properties, keeping the properties sorted by
 * name, with fields marked @Expose for Gson. Ordering uses the name, then the type.
 */
package com.midadex.framework.code;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Vertex;

import java.util.SortedMap;
import java.util.TreeMap;

public class RedundentCode implements Comparable<RedundentCode> {

	@Expose
	private final String name;

	@Expose
	private final OntClass type;

	@Expose
	private final SortedMap<String, String> properties = new TreeMap<String, String>();

	public RedundentCode(Vertex vertex) {
		this.type = vertex.getType();
		this.name = vertex.getBaseName();
		

		for (VertexProperty prop : vertex.getProperties()) {
			String value = vertex.getProperty(prop);
			properties.put(prop.getName(), value);

		}

	}

	/**
	 * Properties are ignored, so two snapshots with equal name and type compare as 0 even when
	 * their property values differ.
	 */
	@Override
	public int compareTo(RedundentCode o) {
		int result = this.name.compareTo(o.name);
		if (result != 0)
			return result;

		int result1 = this.type.compareTo(o.type);
		if (result1 != 0)
			return result1;

		return 0;

	}

}
