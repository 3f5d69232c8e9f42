/*
 * Represents one Neo4j node as a Vertex, identified by a label and the value of its name property,
 * and runs Cypher text through the Neo4jGraph it holds, reading the rows as JDBC ResultSets.
 * addEdge writes a directed relationship with MATCH and MERGE, and getEdgeList reads the outgoing
 * relationships for each given type and wraps every target row in a new Neo4jVertex that shares
 * the same graph. getName joins label and name with a dot, and addEdge splits a target's getName
 * at its first dot to recover the label, pairing it with getBaseName, so vertices made here can
 * serve as edge targets. The three fields are final and no method changes them after construction.
 */
package com.midadex.framework.vertex.persistence.neo4j;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.StereoType;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.DefaultNamingMode;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.persistence.memory.Neo4jGraph;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Two instances built with the same label, name and graph refer to the same node in the store, but
 * equals and hashCode are not overridden, so Java treats them as distinct objects.
 */
public class Neo4jVertex implements Vertex, CoreConstants
{
	/**
	 * The graph every query here runs through; getVertexField returns it, and getEdgeList passes
	 * it to each target vertex it builds.
	 */
	private final Neo4jGraph neo4jGraph;
	/**
	 * Value of the node's name property; it is escaped each time it is placed in a Cypher literal,
	 * and getBaseName returns it unchanged.
	 */
	private final String vertexId;
	/**
	 * Node label, joined into MATCH patterns without quoting or escaping, and the part of getName
	 * before the dot.
	 */
	private final String clazz;
	
	/**
	 * No query runs here; the object is only a handle, and its node is looked up by label and name
	 * each time a method builds Cypher.
	 */
	public Neo4jVertex(ResultSet resultSet, String clazz, String vertexId, Neo4jGraph neo4jGraph)
	{
		this.clazz = clazz;
		this.vertexId = vertexId;
		this.neo4jGraph = neo4jGraph;
	}

	// Escapes a value for use inside a single-quoted Cypher string literal
	private static String escapeLiteral(String value)
	{
		// On null, the caller's string concatenation writes the text null between the quotes, so
		// the query looks for a node whose name is the string null.
		if (value == null)
		{
			return null;
		}
		// Backslashes are doubled before quotes get their backslash; in the other order, the
		// backslash added before each quote would be doubled too. Example: a\b'c becomes a\\b\'c,
		// while the reverse order would give a\\b\\'c, which ends the literal early.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	public Edge addEdge(OntProperty opc, Vertex vTarget)
	{
		try
		{
			// substringBefore cuts at the first dot and returns the whole string when there is
			// none. A target named Class.Order gives the label Class, and a target named Order
			// gives Order, which must then be a label itself.
			String clazzTarget = StringUtils.substringBefore(vTarget.getName(), ".");
			// The name property comes from getBaseName rather than from the text after the dot, so
			// a base name that contains dots still matches as a whole.
			String clazzName = vTarget.getBaseName();
			
			// Only the two name values are escaped. The labels and opc.toString() are joined in as
			// they are, so they must already be valid Cypher identifiers. If either MATCH finds no
			// node, no rows reach MERGE and no relationship is created. The pattern points from
			// this vertex to the target, so a relationship of this type in the other direction is
			// a separate one.
			String cypher = "MATCH (a:" + clazz + " {name:'" + escapeLiteral(vertexId) + "'})" +
	               "MATCH (b:" + clazzTarget + " {name:'" + escapeLiteral(clazzName) + "'})" +
	               "MERGE p=(a)-[r:" + opc.toString() + "]->(b)";
						
			// try-with-resources closes the ResultSet even if reading it throws.
			try (ResultSet resultSet = neo4jGraph.executeQuery(cypher))
			{
				// Each returned row is read and discarded. The query is run for its effect on the
				// store, and the rows carry nothing the method uses.
				while(resultSet.next())
				{
	
				}
			}
		}
		catch (SQLException e)
		{
			// The failure is logged and rethrown, so the caller receives no edge.
			CoreLogger.captureException(e);
			// Only the SQLException's message is passed into the TaskException; the original
			// exception is not attached as its cause.
			throw new TaskException(e.getMessage());
		}

		// The edge is built from the arguments alone, whether or not the query matched.
		return new Neo4jEdge(opc, vTarget);
	}

	@Override
	public String getName()
	{
		// With label Class and name Order this returns Class.Order, the form that addEdge on
		// another vertex splits back into label and name.
		return clazz + "." + vertexId;
	}

	@Override
	public String getAlias()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getAlias(DefaultNamingMode mode)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getAlias(String defaultName)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void setAliasIfEmpty(String name)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void overwriteAlias(String name)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Iterator<Edge> getEdgeIterator()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Iterator<Edge> getUnsortedEdges()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public int checkEdgeCount()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void save()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getClassName()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void toRDF(Writer writer) throws IOException, ClassNotFoundException
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public OntClass getType()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge getFirstEdge(OntProperty prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge getFirstEdge2(OntProperty... propList)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge getFirstEdge(OntProperty prop, OntClass clazz)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Graph getVertexField()
	{
		// Returns the instance given to the constructor.
		return neo4jGraph;
	}

	@Override
	public Edge getFirstEdge2(OntProperty prop, Vertex vertex) throws ClassNotFoundException, IOException
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void deleteEdgeAndInverse(OntProperty prop, Vertex vertex)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void setDescription(String description)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getDescription()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public StereoType getStereoType()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void setStereoType(StereoType stereoType)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge[] getEdges(OntProperty prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge[] getUnsortedEdges(OntProperty prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge[] getEdges(OntProperty prop, OntClass clazz)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge[] getUnsortedEdges(OntProperty prop, OntClass clazz)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge[] getEdgeList(OntProperty... ontProperty)
	{
		// A single list gathers edges for all requested types. The order follows the order of the
		// arguments, and within one type the order of the rows as returned.
		List<Edge> list = new ArrayList<>();
		// With no arguments the loop does not run, and an empty array is returned. A type passed
		// twice is queried twice, so its edges appear twice.
		for(OntProperty prop : ontProperty)
		{
			// Each type has its own try, so when the query for one type fails, the error is
			// logged, the edges already gathered are kept, and the loop goes on to the next type.
			try
			{
				// Only relationships of the given type that point out of this vertex are matched,
				// as addEdge stores them. The type string is not escaped.
				String cypher = "MATCH " +
			               "(a:" + clazz + " {name:'" + escapeLiteral(vertexId) + "'})" +
			               "-[r:" + prop.toString() + "]->(b) return labels(b)[0] AS label, b.name AS name;" ;
								  
				try (ResultSet resultSet = neo4jGraph.executeQuery(cypher))
				{
					while (resultSet.next())
					{
						// labels(b)[0] takes only the first label of a node that has several. The
						// new target vertex is built from that label and the node's name property,
						// and each edge carries the type it was queried with.
						list.add(new Neo4jEdge(prop, new Neo4jVertex(resultSet, resultSet.getString("label"), resultSet.getString("name"), neo4jGraph)));
					}
				}
			}
			catch (Exception e)
			{
				CoreLogger.captureException(e);
			}
		}
		
		// An array of the exact size is passed, so toArray fills it in place and returns it.
		return list.toArray(new Edge[list.size()]);
	}

	@Override
	public Edge[] getUnsortedEdgeList(OntProperty[] ontProperty)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public int getEdgeCount(OntProperty... props)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean hasInverseEdge()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge getFirstEdge()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Vertex getBoundVertex()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Vertex findOrCreateBoundVertex(Graph graph)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getGroup()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void setGroup(String groupName)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void setCharacteristics(long characteristics)
	{
		throw new TaskException("NOT IMPLEMENTED");		
	}

	@Override
	public boolean hasCharacteristic(long characteristic)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String addPropertyAsJson(VertexProperty vertexProperty, String value)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String addProperty(VertexProperty vertexProperty, String value)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String addProperty(VertexProperty vertexProperty, List<String> value)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String addProperty(VertexProperty vertexProperty, int value)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String setProperty(VertexProperty vertexProperty, String value)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String setPropertyAsJson(VertexProperty vertexProperty, String value)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getPropertyAsJson(VertexProperty vertexProperty)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getProperty(VertexProperty vertexProperty)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public VertexProperty[] getProperties()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public long getCharacteristics()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public GraphTrace getTrace()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void setTrace(GraphTrace trace)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getBaseName()
	{
		// Returns the name without the label. addEdge uses this value of the target to match the
		// target node by its name property.
		return vertexId;
	}

	@Override
	public Vertex getNextVertex(OntProperty next_in_sequence)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean testProperty(VertexProperty tag, String include)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}	

	@Override
	public boolean testPropertyIngoreCase(VertexProperty tag, String include)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean testPropertyContains(VertexProperty tag, String include)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean testProperty(VertexProperty tag, String[] texts)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void replaceEdge(OntProperty next_in_sequence, OntProperty contains, Vertex vertex) throws ClassNotFoundException, IOException
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean deleteEdgeAndInverse(Edge edge)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge addEdge(Edge edge)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void addMirroredEdge(OntProperty prop, Vertex vertex)
	{
		throw new TaskException("NOT IMPLEMENTED");	
	}

	@Override
	public void clear()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void removeCharacteristic(long transparent)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean hasTypeOf(OntClass... ontClasses)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getHyperLink()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getProjectionLink()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getHyperLinkTarget()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void setVisited(boolean b)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean visited()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void appendVertex(Vertex b, OntProperty prop1, OntProperty prop2) throws ClassNotFoundException, IOException
	{
		throw new TaskException("NOT IMPLEMENTED");

	}

	@Override
	public void bifurcateVertex(OntClass a1, OntClass a2, OntProperty link) throws ClassNotFoundException, IOException
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge addTracedRel(OntProperty prop, Vertex vertex, GraphTrace trace)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean isActive()
	{
		// Returns true for every instance without querying the store or reading any field.
		return true;	
	}

	@Override
	public boolean deactivate()
	{		
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public int getInverseEdgeCount()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void setXMLDescription(String id, ASTElement xml)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void setXMLDescription(String id, String xml)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public ASTElement getXMLDescription(String id)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}	

	@Override
	public Vertex getFirstVertex(OntProperty prop, OntClass occ)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}	

	@Override
	public Vertex getFirstVertex(OntProperty prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void importProperties(Vertex vertex)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Vertex getFirstVertex(OntProperty... props)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void copyParameters(Vertex vertex)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void addMirroredTracedRel(OntProperty prop, Vertex vertex, GraphTrace trace)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void copyEdges(Vertex vertex) throws ClassNotFoundException, IOException
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge[] getEdgesWithTargetType(OntClass[] ontClasses)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Integer getIntegerProperty(VertexProperty prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void deleteProperty(VertexProperty prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void removeFromProperty(VertexProperty vertexProperty, String value)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getVersion()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean equivalentTo(Vertex vertex)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String addendName(String name)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getProperty(VertexProperty alias, String defaultValue)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Vertex findEndOfChain(OntProperty prop, OntClass occ)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String buildDottedName(String name)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String incrementProperty(VertexProperty prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String setProperty(VertexProperty top, int rowStart)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean contains(OntProperty prop, Vertex vertex)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean isType(OntClass process)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public List<String> getPropertyArray(VertexProperty vertexProperty)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Vertex findStartOfChain(OntProperty prop, OntClass occ)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean hasProperty(VertexProperty alias)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public int getObjectHashCode()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<Edge> getEdgeSet()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Map<String, ASTElement> getASTDocumentMap()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void setTraceId(ASTElement elem)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean hasExclusiveEdge(Edge edge)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<Edge> getEdges()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean hasEdge(OntProperty prop, OntClass occ)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<Edge> getDependentEdges()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Edge findInverseEdge(Edge edge)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void copyMissingParameters(Vertex origSource)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<VertexTriple> getTriples()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<VertexTriple> getTriples(OntProperty prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<VertexTriple> getTriples(OntProperty prop, OntClass occ)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<VertexTriple> getTriples(OntProperty... prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public String getSignature()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean hasForwardEdge()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<Edge> getSortedEdges(Set<OntProperty> edgeTypes)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public boolean hasEdge(OntProperty... prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<Edge> getForwardEdges()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<Edge> getInverseEdges()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<VertexTriple> getOutgoingTriples()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<VertexTriple> getIncomingTriples()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public void activate()
	{
		throw new TaskException("NOT IMPLEMENTED");		
	}

	@Override
	public Graph getOwnerGraph()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public SortedSet<Edge> getSortedEdges(OntProperty prop, OntClass occ)
	{
		throw new TaskException("NOT IMPLEMENTED");		
	}

	@Override
	public Map<Integer, List<Vertex>> getRankPaths(OntProperty prop)
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	@Override
	public Set<VertexTriple> getForwardTriples()
	{
		throw new TaskException("NOT IMPLEMENTED");
	}

	
}
