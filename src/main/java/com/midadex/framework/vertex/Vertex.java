/*
 * Declares the contract of a graph node. It has an OntClass type, a name, an alias, a description
 * and a StereoType, and typed edges to other vertices. Other methods are named for inverse,
 * mirrored and traced edges. String properties are keyed by VertexProperty, with JSON, int and
 * list forms. There is a long characteristics value, a GraphTrace, active and visited flags, XML
 * descriptions held as ASTElement, and views of edges as VertexTriple sets.
 */
package com.midadex.framework.vertex;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.StereoType;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.DefaultNamingMode;
import com.midadex.framework.vertex.edge.VertexTriple;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

public interface Vertex {
	
	/**
	 * An interface field, so it is implicitly public, static and final; its value is a single
	 * semicolon.
	 */
	public final String _COMMA_ESCAPE_ = ";";

	/**
	 * Builds the edge from a type and target and returns it; another overload accepts an already
	 * built Edge.
	 */
	public Edge addEdge(OntProperty type, Vertex target);

	public String getName();
	
	public String getAlias();
	
	/**
	 * The alias overloads take nothing, a DefaultNamingMode, or a String default.
	 */
	public String getAlias(DefaultNamingMode mode);
	
	public String getAlias(String defValue);
	
	/**
	 * One alias setter is named for use only when empty; overwriteAlias replaces the alias
	 * regardless.
	 */
	public void setAliasIfEmpty(String alias);

	public void overwriteAlias(String alias);

	public Iterator<Edge> getEdgeIterator();

	/**
	 * Iterator twin of getEdgeIterator; the array methods likewise come in sorted and unsorted
	 * pairs.
	 */
	public Iterator<Edge> getUnsortedEdges();

	public int checkEdgeCount();

	public void save();

	public String getClassName();

	/**
	 * Declares IOException and ClassNotFoundException, as do other methods that touch edges, such
	 * as replaceEdge and copyEdges.
	 */
	public void toRDF(Writer out) throws IOException, ClassNotFoundException;

	public OntClass getType();

	public Edge getFirstEdge(OntProperty type);

	/**
	 * Named getFirstEdge2 with varargs types, so it does not clash with the one-argument
	 * getFirstEdge.
	 */
	public Edge getFirstEdge2(OntProperty... type);

	public Edge getFirstEdge(OntProperty type, OntClass classType);

	public Graph getVertexField();

	/**
	 * A second getFirstEdge2, taking one OntProperty and a Vertex parameter named getAlias; a call
	 * with exactly these two arguments resolves here, not to the varargs form.
	 */
	public Edge getFirstEdge2(OntProperty reverse, Vertex getAlias) throws ClassNotFoundException, IOException;

	public void deleteEdgeAndInverse(OntProperty type, Vertex prevAttribute);

	public void setDescription(String name);

	public String getDescription();

	public StereoType getStereoType();

	public void setStereoType(StereoType stereoType);

	public Edge[] getEdges(OntProperty type);

	public Edge[] getUnsortedEdges(OntProperty type);

	public Edge[] getEdges(OntProperty type, OntClass classType);

	public Edge[] getUnsortedEdges(OntProperty type, OntClass classType);

	/**
	 * Varargs, while the unsorted counterpart takes an explicit OntProperty array.
	 */
	public Edge[] getEdgeList(OntProperty ... edfltType);

	public Edge[] getUnsortedEdgeList(OntProperty[] types);

	/**
	 * Varargs, so it can be called with no types at all.
	 */
	public int getEdgeCount(OntProperty ... type);

	public boolean hasInverseEdge();

	public Edge getFirstEdge();

	public Vertex getBoundVertex();

	/**
	 * The caller supplies the Graph to search or create the bound vertex in.
	 */
	public Vertex findOrCreateBoundVertex(Graph tempField);

	public String getGroup();

	public void setGroup(String currentGroupName);

	/**
	 * Characteristics are a single long, set whole here and tested and removed by long value.
	 */
	public void setCharacteristics(long value);

	public boolean hasCharacteristic(long type);

	public String addPropertyAsJson(VertexProperty type, String value);

	/**
	 * The property setters and adders return a String; the int and List overloads take other value
	 * types under the same VertexProperty key.
	 */
	public String addProperty(VertexProperty type, String value);

	public String addProperty(VertexProperty type, List<String> value);

	public String addProperty(VertexProperty type, int value);

	public String setProperty(VertexProperty type, String value);

	public String setPropertyAsJson(VertexProperty type, String value);

	public String getPropertyAsJson(VertexProperty type);

	public String getProperty(VertexProperty type);

	public VertexProperty[] getProperties();

	public long getCharacteristics();

	public GraphTrace getTrace();

	public void setTrace(GraphTrace ct);

	public String getBaseName();

	public Vertex getNextVertex(OntProperty type);

	public boolean testProperty(VertexProperty category, String value);

	public boolean testPropertyIngoreCase(VertexProperty property, String value);

	public boolean testPropertyContains(VertexProperty property, String value);

	public boolean testProperty(VertexProperty property, String[] values);

	public void replaceEdge(OntProperty inverseType, OntProperty depricated, Vertex target) throws ClassNotFoundException, IOException;

	/**
	 * Unlike the void form taking a type and a vertex, this form takes the Edge itself and returns
	 * a boolean.
	 */
	public boolean deleteEdgeAndInverse(Edge edge);

	public Edge addEdge(Edge e);

	public void addMirroredEdge(OntProperty inverseType, Vertex target);

	public void clear();

	public void removeCharacteristic(long category);

	public boolean hasTypeOf(OntClass ... values);

	public String getHyperLink();

	public String getProjectionLink();

	public String getHyperLinkTarget();

	public void setVisited(boolean status);

	/**
	 * Reads the flag set by setVisited; Graph.clearVisitedFlag is the graph-wide counterpart.
	 */
	public boolean visited();

	public void appendVertex(Vertex v, OntProperty type, OntProperty inverse) throws ClassNotFoundException, IOException;

	public void bifurcateVertex(OntClass type, OntClass inverse, OntProperty weight) throws ClassNotFoundException, IOException;

	public Edge addTracedRel(OntProperty type, Vertex target, GraphTrace ct);

	public boolean isActive();

	/**
	 * Returns a boolean; VertexSet.retain calls it on each rejected vertex and ignores the result.
	 */
	public boolean deactivate();

	public int getInverseEdgeCount();

	public void setXMLDescription(String name, ASTElement e);

	public void setXMLDescription(String name, String value);

	/**
	 * Descriptions are stored by name as an ASTElement or a String and read back as an ASTElement.
	 */
	public ASTElement getXMLDescription(String name);

	public Vertex getFirstVertex(OntProperty type, OntClass targetType);

	public Vertex getFirstVertex(OntProperty type);

	public void importProperties(Vertex target);

	/**
	 * Varargs form; a call with a single OntProperty resolves to the fixed one-argument
	 * getFirstVertex, because Java prefers fixed arity.
	 */
	public Vertex getFirstVertex(OntProperty... propRank);

	public void copyParameters(Vertex importVertex);

	public void addMirroredTracedRel(OntProperty type, Vertex target, GraphTrace ct);

	public void copyEdges(Vertex duplicate) throws ClassNotFoundException, IOException;

	public Edge[] getEdgesWithTargetType(OntClass[] edfltTypes);

	/**
	 * Its parameter is named pageNumber, but any VertexProperty can be passed.
	 */
	public Integer getIntegerProperty(VertexProperty pageNumber);

	public void deleteProperty(VertexProperty property);

	public void removeFromProperty(VertexProperty property, String delimiter);

	public String getVersion();
	
	/**
	 * A separate test from Object.equals, declared here for implementers to define.
	 */
	public boolean equivalentTo(Vertex other);

	public String addendName(String addend);

	public String getProperty(VertexProperty property, String defValue);

	public Vertex findEndOfChain(OntProperty ontProp, OntClass ofType);

	public String buildDottedName(String inverseType);
	
	public String incrementProperty(VertexProperty property);
	
	public String setProperty(VertexProperty property, int value);	
	
	public boolean contains(OntProperty property, Vertex target);

	public boolean isType(OntClass type);

	public List<String> getPropertyArray(VertexProperty property);

	public Vertex findStartOfChain(OntProperty property, OntClass type);
	
	public boolean hasProperty(VertexProperty property);

	/**
	 * Returns an int and is named apart from hashCode, so both can be present.
	 */
	public int getObjectHashCode();

	public Set<Edge> getEdgeSet();

	public Map<String, ASTElement> getASTDocumentMap();

	public void setTraceId(ASTElement astElement);

	public boolean hasExclusiveEdge(Edge newEdge);	
	

	public Set<Edge> getEdges();

	public boolean hasEdge(OntProperty type, OntClass edfltType);

	public Set<Edge> getDependentEdges();

	public Edge findInverseEdge(Edge currentEdge);

	public void copyMissingParameters(Vertex importVertex);

	public Set<VertexTriple> getTriples();

	/**
	 * A single OntProperty resolves to this overload, and a call with no arguments resolves to
	 * getTriples(), not to the varargs form.
	 */
	public Set<VertexTriple> getTriples(OntProperty type);

	public Set<VertexTriple> getTriples(OntProperty parent, OntClass edfltType);

	public Set<VertexTriple> getTriples(OntProperty ... properties);

	public String getSignature();

	public boolean hasForwardEdge();

	/**
	 * The skip set lists OntProperty values to leave out; the other getSortedEdges overload takes
	 * a type and an OntClass.
	 */
	public Set<Edge> getSortedEdges(Set<OntProperty> skip);

	/**
	 * Varargs companion of hasEdge(OntProperty, OntClass); two arguments of those types resolve to
	 * the fixed form.
	 */
	public boolean hasEdge(OntProperty ... types);
	
	public Set<Edge> getForwardEdges();
	
	public Set<Edge> getInverseEdges();

	public Set<VertexTriple> getOutgoingTriples();

	public Set<VertexTriple> getIncomingTriples();

	public void activate();

	/**
	 * Also returns a Graph, next to getVertexField.
	 */
	public Graph getOwnerGraph();

	public SortedSet<Edge> getSortedEdges(OntProperty type, OntClass edfltType);

	/**
	 * Returns lists of vertices grouped under Integer keys for one OntProperty.
	 */
	public Map<Integer, List<Vertex>> getRankPaths(OntProperty type);
	

	public Set<VertexTriple> getForwardTriples();



}
