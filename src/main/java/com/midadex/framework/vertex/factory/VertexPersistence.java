/*
 * Graph storage kinds passed to VertexFactory, which builds only the two memory-based kinds.
 */
package com.midadex.framework.vertex.factory;

public enum VertexPersistence {
	MEMORY_BASED_VERTEX,
	EXTENDED_MEMORY_BASED_VERTEX,
	DATABASE_VERTEX,
	NULL_VERTEX,
	TRANSACTION_MEMORY_BASED_VERTEX
}
