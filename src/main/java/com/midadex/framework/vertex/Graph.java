/*
 * Declares the operations of a graph of Vertex objects typed by OntClass. They cover lookup and
 * find-or-create by type and name or by ID, and import of single vertices, vertex sets, triples
 * and whole graphs. They also cover RDF and XML export, cache thresholds and flushing, behaviours
 * registered per type, validation with a VertexFieldConstraint, and a mirror Graph.
 */
package com.midadex.framework.vertex;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexSortType;
import com.midadex.framework.enumeration.GraphCacheWriteMode;
import com.midadex.framework.enumeration.ReportingStatus;
import com.midadex.framework.enumeration.VertexFieldConstraint;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.exception.VertexInvalidActionException;
import com.midadex.framework.vertex.impl.VertexBoundryTest;
import com.midadex.framework.vertex.validation.CustomVertexValidation;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public interface Graph {

	public Iterator<Vertex> getIterator();

	public Vertex findOrCreateVertex(OntClass type, String name);

	public void toRDF(Writer writer);

	/**
	 * Same as the one-argument toRDF(Writer), plus a doClear flag.
	 */
	public void toRDF(Writer writer, boolean doClear);

	public void toXML(Writer writer, OntProperty type) throws Exception;

	public String getFieldID();

	/**
	 * Imports a single vertex.
	 */
	public Vertex importVertex(Vertex v, boolean isTraced);

	/**
	 * Adds a doClone flag to the two-argument importVertex.
	 */
	public Vertex importVertex(Vertex v, boolean doClone, boolean isTraced);

	public int getSize();

	public void sort(VertexSortType type) throws Exception;

	public void save(Vertex element);

	public Iterator<Vertex> getIterator(OntClass type);

	public void toRDF(PrintStream out) throws Exception;

	public void toXML(PrintWriter out) throws Exception;

	/**
	 * Works on the whole graph and returns a Graph, while collapseVertex takes one Vertex and
	 * returns a boolean.
	 */
	public Graph collapseVertices(OntClass... edfltTypes);
	
	public boolean collapseVertex(Vertex v);

	/**
	 * This overload is scoped to an OntClass and declares Exception; the overload without a type
	 * declares nothing.
	 */
	public void addBehaviour(OntClass onType, VertexBehaviour behaviour) throws Exception;

	public void addBehaviour(VertexBehaviour behaviour);

	public void reset();

	/**
	 * Find-or-create that also takes a GraphTrace, next to the type-and-name form and the Vertex
	 * and type-only forms.
	 */
	public Vertex findOrCreateVertex(OntClass type, String name, GraphTrace trace);

	public Vertex findVertex(OntClass type, String name);

	public Vertex findVertexIgnoreCase(OntClass type, String name);

	public Vertex findVertex(Vertex v);

	public Vertex findOrCreateVertex(Vertex v);

	public Vertex findOrCreateVertex(OntClass type);

	public String getHyperLink(Vertex v);

	public void clearVisitedFlag() throws Exception;

	public String getHyperLinkTarget(Vertex vertex);

	public void addTraceToField(GraphTrace ct, Vertex vertex);

	/**
	 * The range is passed as an OntClass array; declares three checked exceptions,
	 * VertexInvalidActionException among them.
	 */
	public Graph getBoundryField(Vertex e, OntClass[] range) throws VertexInvalidActionException, ClassNotFoundException, IOException;
	
	/**
	 * Takes a Vertex and an Edge and declares the same two exceptions as VertexBehaviour.execute,
	 * whose parameters match these.
	 */
	public void applyBehaviour(Vertex v, Edge e) throws ClassNotFoundException, IOException;

	public void setCacheThreshold(int size);

	/**
	 * Enables or disables writing cached changes as late as possible.
	 */
	public void setCacheLazyWrite(boolean mode);

	public boolean isCacheLazyWrite();

	public Vertex findFirstVertex(OntClass type);
	
	/**
	 * Paired with getMirror; MirrorGraph extends this interface and adds a list of further graphs.
	 */
	public void setMirror(Graph mirror);
	
	public Graph getMirror();
	
	public Vertex findTaggedVertex(String name);

	public void findOrCreateTriple(VertexTriple vt);

	public void deactivateAllVerteces(OntClass type);

	/**
	 * Lookups by String ID alone; the next method is the case-insensitive variant, as with
	 * findVertexIgnoreCase by type and name.
	 */
	public Vertex findVertex(String id);

	public Vertex findVertexIgnoreCase(String id);

	public Vertex findOrCreateVertexIgnoreCase(OntClass type, String name);

	public void flush(ReportingStatus status);

	/**
	 * Adds a GraphCacheWriteMode to the one-argument flush.
	 */
	public void flush(ReportingStatus status, GraphCacheWriteMode mode);

	public void validate();

	public boolean isValidAddEdge(Vertex element, OntProperty type, Vertex target);

	public void setConstraint(VertexFieldConstraint constraint);

	public VertexFieldConstraint getConstraint();

	/**
	 * Spelled initalize; callers must use this exact name.
	 */
	public void initalize();

	public CustomVertexValidation getValidator();

	public void activateClusterValidation();

	public SortedSet<Vertex> getSortedSet(OntClass onType);
	
	/**
	 * Returns a VertexSet, whose retain(GraphPredicate) returns a filtered copy and deactivates
	 * the vertices it rejects.
	 */
	public VertexSet getVertexList(OntClass onType);

	public Set<VertexTriple> getBoundryTriples(VertexBoundryTest boundryTest);

	public VertexTriple importTriple(VertexTriple vt);

	public void importTripleSet(Set<VertexTriple> tripleSet);

	public boolean isEmpty();

	public Graph removeOrphans();

	public Graph importGraph(Graph importField);

	/**
	 * The valueSet is a set of Strings, matched against vertices of the given type.
	 */
	public VertexSet findVertexSet(OntClass type, Set<String> valueSet);

	/**
	 * The OntProperty parameter is varargs, so a call may pass none.
	 */
	public void cloneWithVertexConstraint(Set<Vertex> vertexSet , OntProperty ... verexDirect);

	public void removeVertexList(OntClass type, String ... ids);

	/**
	 * Sorted and unsorted maps keyed by String, one per OntClass, built on each call as the names
	 * suggest.
	 */
	public SortedMap<String, Vertex> buildSortedVertexMap(OntClass type);
	
	public Map<String, Vertex> buildUnsortedVertexMap(OntClass type);
	
	public Set<Vertex> getForwardPaths(Vertex source);
	
	public Set<Vertex> getInversePaths(Vertex source);
	
	public void retain(Set<Vertex> vertexSet);
	
	public void importVertexSet(Set<Vertex> vertexSet);
	
	public void buildLayoutGrid();

	/**
	 * Returns a list of lists of vertices; buildLayoutGrid is the no-argument method declared just
	 * before.
	 */
	public List<List<Vertex>> getLayoutGrid();
	
	/**
	 * Change type of all verteces of one class to another class
	 */
	public void retypeVertex(OntClass start, OntClass end);
	
	/**
	 * Just replace the edges property
	 */
	public void retypeEdges(OntProperty depricated, OntProperty replacement);
	
	/**
	 * Takes no arguments and returns nothing.
	 */
	public void dumpRdf();
	
	/**
	 * The pattern is passed as a String and matches yield a Set of vertices.
	 */
	public Set<Vertex> findVertexFromRegEx(String regEx);

	public Set<Vertex> getVertices();

	public boolean hasVertex(Vertex candidate);
	
	/**
	 * The ITaskSupport type is the one SharedGraphs.getGraphParameters uses to show status and
	 * warnings.
	 */
	public ITaskSupport getSupport();

}
