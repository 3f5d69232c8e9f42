package com.midadex.framework.graphml;

/**
 * A vertex of an exported graph, known by its id and shown by its name.
 */
public interface TaggedVertex {

	String getId();

	String getName();
}
