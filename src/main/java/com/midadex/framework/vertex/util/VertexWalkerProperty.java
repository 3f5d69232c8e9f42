/*
 * Keeps a walker's bookkeeping in vertex properties, filled in by the AbstractVertexWalker hooks
 * overridden here. The name of the preceding vertex goes under PREVIOUS_VERTEX_NAME, and a visited
 * marker goes under MARKED.
 */
package com.midadex.framework.vertex.util;

import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.impl.GraphImpl;

public class VertexWalkerProperty
	extends
		AbstractVertexWalker {

	/**
	 * Value stored as the visited marker; isVisited tests only that the property exists, so any
	 * value would count.
	 */
	private final static String MARKED = "t";

	public VertexWalkerProperty(Vertex vertex) throws Exception {
		super(vertex);
	}

	/* (non-Javadoc)
	 * @see com.midadex.framework.vertex.util.AbstractVertexWalker#getPrevious(com.midadex.framework.vertex.Vertex)
	 */
	@Override
	protected Vertex getPrevious(Vertex vertex) throws Exception {

		final String previousName = vertex.getProperty(VertexProperty.PREVIOUS_VERTEX_NAME);

		// The cast requires the vertex to sit in a GraphImpl; any other Graph implementation fails
		// with ClassCastException.
		final GraphImpl field = (GraphImpl)vertex.getVertexField();

		final Vertex result = field.findVertexByInternalName(previousName);

		return result;
	}

	/* (non-Javadoc)
	 * @see com.midadex.framework.vertex.util.AbstractVertexWalker#setPrevious(com.midadex.framework.vertex.Vertex, com.midadex.framework.vertex.Vertex)
	 */
	@Override
	protected void setPrevious(Vertex preceding, Vertex following) throws Exception {
		// Stored on the following vertex, so each vertex points back to the one it was reached
		// from.
		following.addProperty(VertexProperty.PREVIOUS_VERTEX_NAME, preceding.getName());
	}

	/* (non-Javadoc)
	 * @see com.midadex.framework.vertex.util.AbstractVertexWalker#isVisited(com.midadex.framework.vertex.Vertex)
	 */
	@Override
	protected boolean isVisited(Vertex vertex) {
		return vertex.getProperty(VertexProperty.MARKED) != null;
	}

	/* (non-Javadoc)
	 * @see com.midadex.framework.vertex.util.AbstractVertexWalker#markVisited(com.midadex.framework.vertex.Vertex)
	 */
	@Override
	protected void markVisited(Vertex vertex) throws Exception {
		vertex.addProperty(VertexProperty.MARKED, VertexWalkerProperty.MARKED);
	}
}
