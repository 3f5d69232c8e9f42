/*
 * Models one node of a typed property graph: a qualified name, an ontology class, a bitmap of
 * characteristics, a property store of comma-separated string values, an XML-wrapped description
 * and an edge store of typed links to other vertices in the same graph. Edge additions go through
 * addRel, which checks the graph's constraints, stores the edge under this object's lock, lets the
 * graph apply its behaviour and, when asked, adds the inverse edge on the target. Nearly every
 * mutator ends by calling save(), which hands the vertex back to its owning graph. When the graph
 * has a mirror graph, some edge and description changes are replayed onto counterpart vertices
 * found or created there. Deactivation strips all edges and their inverses and makes several edge
 * queries return empty results.
 */
package com.midadex.framework.vertex.impl;

import com.google.gson.annotations.Expose;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.StereoType;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.DefaultNamingMode;
import com.midadex.framework.enumeration.VertexFieldConstraint;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.OntologyUtilities;
import com.midadex.framework.utilities.StreamUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.exception.VertexInvalidActionException;
import com.midadex.framework.vertex.persistence.rdf.RDFSerializer;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;

public abstract class VertexImpl implements Vertex, CoreConstants, Comparable<Vertex>
{
	// Strings -------------------------
	private static final String TEXT = "text";

	/**
	 * Serialized by Gson because of the Expose annotation; the description, properties and flags
	 * below are not marked, so they are left out of that output.
	 */
	@Expose
	private String _name					= "";
	private String _description 			= "";

	// Bitmap characteristics ----------
	private final AtomicLong _characteristics	= new AtomicLong(0);

	// Boolean attributes --------------
		
	private final AtomicBoolean _visited		= new AtomicBoolean();
	/**
	 * Starts true; deactivate() clears it, after which getEdgeList, checkEdgeCount,
	 * getFirstVertex(prop) and getEdgesWithTargetType return empty or null.
	 */
	private final AtomicBoolean _active			= new AtomicBoolean(true);
	
	// Objects -------------------------

	protected Graph _graph;
	protected GraphTrace _trace						= null;
	private StereoType _stereoType 				= StereoType.DEFAULT;
	/**
	 * Left null by the public constructor, so hasTypeOf, getType and getClassName then work with a
	 * null class.
	 */
	private OntClass _occ;
	private final PropertyStore _properties		= new PropertyStore();
	@Expose
	private final EdgeStore _relMap;

	/**
	 * buildRelStorage runs before _relMap is assigned, so a subclass implementation must not touch
	 * the edge store.
	 */
	protected VertexImpl(Graph graph,OntClass occ,String name)
	{
		this._graph					= graph;
		this._occ					= occ;
		this._name					= name;
			
		buildRelStorage();
		_relMap						= new EdgeStore();
	}
	
	/**
	 * This constructor neither sets the ontology class nor calls buildRelStorage.
	 */
	public VertexImpl(Graph graph,String name)
	{
		_graph						= graph;
		_name						= name;
		_relMap						= new EdgeStore();
	}
	
	/**
	 * Trims the name, then strips trailing dots one by one with a warning each, then insists the
	 * remainder is non-empty and still holds a dot. Example: " a.b.. " becomes "a.b"; "..."
	 * becomes "" and is rejected; "abc" is rejected because it has no dot.
	 */
	public String sanatizeAndValidate(String name)
	{
		if (name == null)
			{
				throw new VertexInvalidActionException("Name may not be NULL");
			}
		
		String trimmed = name.trim();
		
		while(trimmed.endsWith("."))
			{
				showWarning("Removing terminatng dot",trimmed);
				
				trimmed = StringUtils.substringBeforeLast(trimmed,".");
			}

		// A name made only of dots ends up empty after the loop and is caught here.
		if (trimmed.trim().length() == 0)
			{
				throw new VertexInvalidActionException("name may not have a length of zero :" +trimmed);	
			}

		if (!trimmed.contains("."))
		{
			throw new VertexInvalidActionException("Vertex must have a name:" +trimmed);	
		}
		
		return trimmed;
	}

	protected abstract void buildRelStorage();
	
	/**
	 * Adds the edge together with its inverse and no trace, wrapping checked exceptions.
	 */
	public Edge addEdge(OntProperty prop,Vertex vertex)
	{		
		return addTracedRel(prop, vertex,null);
	}

	/**
	 * Any failure in addRel, checked or not, is rethrown as a TaskException; save() runs only on
	 * success.
	 */
	public Edge addTracedRel(OntProperty prop,Vertex vertex,GraphTrace trace)
	{
		Edge result = null;
		try
		{
			result = addRel(prop, vertex, true, trace);
		}
		catch (Exception e)
		{
			throw new TaskException(e);
		}
		save();
		return result;
	}

	/**
	 * Order matters: the forward-only rule, the graph's validity check, the null target check and
	 * the same-field check all run before anything is stored. With addInverse true the inverse
	 * edge is added on the target with addInverse false, which stops the recursion after one step.
	 */
	public Edge addRel(OntProperty prop,Vertex vertex,boolean addInverse,GraphTrace trace) throws ClassNotFoundException, IOException
	{		
		if (addInverse)
		{
				// In forward-only graphs only callers adding a forward relation may request the
				// inverse; the inverse call itself passes false and so skips this check.
				if (_graph.getConstraint() == VertexFieldConstraint.ONLY_FORWARD_RELATIONSHIPS_DEFINABLE)
				if (!OntologyUtilities.isForwardRelation(prop))
					throw new TaskException("Only forward based triples allowed : " +prop + " is not forward");
		}
				
		if (!_graph.isValidAddEdge(this,prop,vertex))
			throw new TaskException(getVertexField().getFieldID() + "Invalid relationship in this Field : " + getName() + " --> " + prop +" --> " + vertex.getName());
		
		// A null target at this point is logged and null is returned rather than thrown.
		if (vertex == null)
			{
				error("Target may not be NULL!");
				return null;
			}

		if (getVertexField() != vertex.getVertexField())
		{
			throw new TaskException("Source and Target must be in same Field");
		}

		if (prop == OntProperty.REFERENCES && vertex.getBaseName().startsWith("com.ibm.cryptoanalytics.resources.aes_utils.AES_utils.encryptFile__buffer"))
		{
			int i =1;
		}
		if (prop == OntProperty.CALLS && vertex.getName().contains("TransferPoint.0030_237-com.ibm.cryptoanalytics.resources.java.TruePositiveStaticIv1.TruePositiveStaticIv1-java.lang.Identity.Identity"))
		{
			int i = 1;
		}

		Edge result;
		// Storing the edge and applying graph behaviour happen under one lock so other threads see
		// both or neither on this vertex.
		synchronized (this)
		{
			result = _relMap.add(prop,vertex, trace);
		
			_graph.applyBehaviour(this,result);
		}
		
		if (addInverse)
			{
				// Properties without an inverse get no back edge.
				OntProperty inverseProp = OntProperty.getInverse(prop);
		
				if (inverseProp != null)
					{
						// The target must be a VertexImpl for the inverse to be recorded; another
						// Vertex implementation fails this cast.
						VertexImpl invVertex = (VertexImpl) vertex;
						
						invVertex.addRel(inverseProp,this,false,trace);
					}
			}
				
		save();
		
		return result;
	}
	
	/**
	 * Adds the edge locally, then, if a mirror graph exists, finds or creates the source and
	 * target there by class and base name, merges in their properties and descriptions, and links
	 * them with the same property.
	 */
	public void addMirroredEdge(OntProperty prop,Vertex vertex)
	{
		addEdge(prop, vertex);
		
		if (getVertexField().getMirror() != null)
		{		
			Vertex mirrorVertex = getVertexField().getMirror().findOrCreateVertex(_occ,getBaseName());
			mirrorVertex.copyParameters(this);
			mirrorVertex.setDescription(getDescription());
		
			Vertex mirrorTargetVertex = getVertexField().getMirror().findOrCreateVertex(vertex.getType(), vertex.getBaseName());
			mirrorTargetVertex.copyParameters(vertex);
			mirrorTargetVertex.setDescription(vertex.getDescription());
			
			mirrorVertex.addEdge(prop,mirrorTargetVertex);
		}
	}
	
	/**
	 * Same replay as addMirroredEdge, but with the trace carried into both the local and the
	 * mirrored edge.
	 */
	public void addMirroredTracedRel(OntProperty prop,Vertex vertex,GraphTrace trace)
	{
		addTracedRel(prop, vertex,trace);
		
		if (getVertexField().getMirror() != null)
		{		
			Vertex mirrorVertex = getVertexField().getMirror().findOrCreateVertex(_occ,getBaseName());
			mirrorVertex.copyParameters(this);
			mirrorVertex.setDescription(getDescription());
		
			Vertex mirrirTargetVertex = getVertexField().getMirror().findOrCreateVertex(vertex.getType(), vertex.getBaseName());
			mirrirTargetVertex.copyParameters(vertex);
			mirrirTargetVertex.setDescription(vertex.getDescription());
			
			mirrorVertex.addTracedRel(prop,mirrirTargetVertex,trace);
		}
	}

	public Edge getFirstEdge(OntProperty prop)
	{
		return _relMap.getFirstRelation(prop);
	}
		
	/**
	 * Returns the first edge of the first listed property that has one, so list order sets
	 * priority; a null array falls back to scanning every property type.
	 */
	public Edge getFirstEdge2(OntProperty ... propList)
	{	
		if (propList == null)
			return getFirstEdge();
		
		for (OntProperty prop : propList)
			{
				Edge edge = getFirstEdge(prop);
			
				if (edge != null)
					return edge;
			}
		
		return null;
	}
	
	/**
	 * Scans properties in the order OntProperty.getTypes() returns them and stops at the first
	 * property holding an edge.
	 */
	public Edge getFirstEdge()
	{
		Edge edge = null;
		
		for (OntProperty prop : OntProperty.getTypes())
			{
				edge = getFirstEdge(prop);
				if (edge != null)
					break;
			}
		
		return edge;
	}
	
	public Edge[] getEdges(OntProperty prop,OntClass clazz)
	{
		return _relMap.getEdges(prop,clazz);
	}
		
	/**
	 * An inactive vertex reports no edges even if the store still holds some.
	 */
	public Edge[] getEdgeList(OntProperty ... propList)
	{
		Edge[] result;
		
		if (isActive())
			result = _relMap.getEdges(propList);
		else
			result = new Edge[0];
		
		return result;
	}
	
	public Edge[] getUnsortedEdges(OntProperty prop)
	{
		return _relMap.getUnsortedEdges(prop);
	}

	public Edge[] getUnsortedEdges(OntProperty prop,OntClass clazz)
	{
		return _relMap.getUnsortedEdges(prop,clazz);
	}
	
	public Edge[] getUnsortedEdgeList(OntProperty[] prop)
	{
		return _relMap.getUnsortedEdges(prop);
	}

	public Edge getFirstEdge(OntProperty prop,OntClass clazz)
	{
		return _relMap.getFirstRelation(prop, clazz);
	}
	
	public Iterator<Edge> getEdgeIterator()
	{
		return _relMap.getIterator();
	}
	
	public Iterator<Edge> getUnsortedEdges()
	{
		return _relMap.getUnsortedIterator();
	}
		
	public int checkEdgeCount()
	{
		int result = 0;
		
		if (isActive())
			result = _relMap.checkRelationsCount();
	
		return result;
	}
	
	public int getEdgeCount(OntProperty ... prop)
	{
		return _relMap.getEdgeCount(prop);			
	}
		
	/**
	 * Removes the edge of this property to the vertex and the inverse edge on the vertex pointing
	 * back here.
	 */
	public void deleteEdgeAndInverse(OntProperty prop,Vertex vertex)
	{			
		deleteBidirectionalEdge(prop, vertex);
	}
	
	/**
	 * Always returns true; a null edge or an edge without a target does nothing beyond,
	 * respectively, nothing or saving this vertex.
	 */
	public boolean deleteEdgeAndInverse(Edge edge)
	{		
		if (edge != null)
			{
				Vertex targetVertex = edge.getTargetVertex();
				
				if (targetVertex != null)
					{
						deleteBidirectionalEdge(edge.getEdgeType(),targetVertex);
						targetVertex.save();
					}
				
				save();
			}
		
		return true;
	}

	/**
	 * Looks up both directions before deleting either; only this vertex is locked, not the target.
	 */
	private synchronized void deleteBidirectionalEdge(OntProperty prop,Vertex vertex)
	{
		Edge edge = _relMap.find(prop,vertex);
		
		Edge inv = ((VertexImpl) vertex)._relMap.find(OntProperty.getInverse(prop),this);
		
		_relMap.deleteEdge(edge);
		((VertexImpl) vertex)._relMap.deleteEdge(inv);
		
		vertex.save();
		save();
	}
	
	public Edge[] getEdges(OntProperty prop)
	{
		return 	_relMap.getEdges(prop);
	}
	
	/**
	 * Clears only the given bits; e.g. 0b111 with characteristic 0b010 becomes 0b101.
	 */
	public void removeCharacteristic(final long characteristic)
	{
		_characteristics.getAndUpdate(c -> c & (~characteristic));
	}

	/**
	 * Bit 1 is the existence-known flag, set and cleared through setExistanceKnown.
	 */
	public final boolean existanceKnown()
	{
		return (_characteristics.get() & 1L) == 1L;
	}

	protected final void setExistanceKnown(boolean existanceKnown)
	{
		if (existanceKnown)
			setCharacteristics(1L);
		else
			removeCharacteristic(1L);
	}

	public final String getName()
	{
		return _name;
	}
	
	public String getAlias()
	{
		return getAlias(DefaultNamingMode.VERTEX_BASENAME);
	}

	/**
	 * A non-empty alias property wins; otherwise VERTEX_BASENAME mode yields the last dotted
	 * segment of the base name, and any other mode yields null.
	 */
	public String getAlias(DefaultNamingMode mode)
	{
		String result = null;

		String alias = getProperty(VertexProperty.ALIAS);
		if (alias != null && !alias.isEmpty())
		{
			result = alias;
		}
		else if (mode == DefaultNamingMode.VERTEX_BASENAME)
		{
			result = StringUtilities.substringAfterLast(getBaseName(),".");
		}

		return result;
	}

	public String getAlias(String defaultName)
	{
		return getProperty(VertexProperty.ALIAS,defaultName);
	}

	/**
	 * Only a missing alias is replaced; an alias stored as an empty string counts as present here.
	 */
	public void setAliasIfEmpty(String name)
	{
		if (getProperty(VertexProperty.ALIAS) == null)
		{
			setProperty(VertexProperty.ALIAS,name);
		}
	}

	public void overwriteAlias(String name)
	{
		setProperty(VertexProperty.ALIAS,name);
	}
	
	/**
	 * Delegates persistence to the owning graph, so a vertex without a graph cannot save.
	 */
	public void save()
	{
		_graph.save(this);
	}
		
	public final String getClassName()
	{
		return OntClass.getName(_occ);
	}
	
	public void toRDF(Writer writer) throws IOException, ClassNotFoundException
	{
		RDFSerializer serializer = new RDFSerializer();
		serializer.serialize(this,writer);
	}
		
	public OntClass getType()
	{
		return _occ;
	}
	
	public Graph getVertexField()
	{
		return _graph;
	}
	
	/**
	 * Linear scan over all edges for an active edge of the given property whose target name equals
	 * the vertex's name; null when none matches.
	 */
	public Edge getFirstEdge2(OntProperty prop,Vertex vertex) throws ClassNotFoundException, IOException
	{
		Edge result = null;
		
		String targetID = vertex.getName();

		Edge 					edge;
		Iterator<Edge> 	iter = getEdgeIterator();
					
		while(iter.hasNext())
			{
				edge = iter.next();
					
				if ((edge.isActive()) && (edge.getEdgeType() == prop))
					if (edge.getTargetName().compareTo(targetID) == 0)
						{
							result = edge;
							break;
						}
					
			}
					
		return result;

	}
	protected void setGraph(Graph graph)
	{
		_graph = graph;
	}

	/**
	 * A null description leaves the stored description unchanged and only saves. Text starting
	 * with "<div " is stored verbatim; any other text is encoded, wrapped in a text element and
	 * stored under the div id "text".
	 */
	public void setDescription(String description)
	{
		String value = description;

		if (value == null)
				value = "";
		
		else 	if (value.startsWith("<div "))
					{
						_description = value;
					}	
				else					
					setXMLDescription(TEXT,"<text>"+StringUtilities.internalEncode(value) +"</text>");

		save();
	}

	/**
	 * Prefers the text of the "text" div when the description parses and holds one; otherwise
	 * returns the raw stored string.
	 */
	public String getDescription()
	{
		String result	= _description;
		ASTElement elem	= getXMLDescription(TEXT);

		if (elem != null)
			result	= elem.getTextValue();

		return result;
	}
	
	public StereoType getStereoType()
	{
		return _stereoType;
	}

	public final void setStereoType(StereoType stereoType) 
	{
		_stereoType = stereoType;
		save();
	}
	
	/**
	 * Two vertices are equal when their full names match, whatever their class or graph; hashCode
	 * uses the same name so it stays consistent.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;

		if (obj instanceof Vertex)
			{
				Vertex vertex	= (Vertex) obj;
				result 			= getName().equals(vertex.getName());
			}
		else
			result = super.equals(obj);
		
		return result;
	}
	
	public int hashCode()
	{
		return 31 * getName().hashCode();
	}
	
	public String getGroup()
	{
		return _properties.get(VertexProperty.GROUP_NAME);
	}

	public void setGroup(String groupName)
	{
		setProperty(VertexProperty.GROUP_NAME,groupName);
		save();
	}

	/**
	 * ORs the bits in without clearing others; e.g. 0b001 plus 0b100 gives 0b101.
	 */
	public void setCharacteristics(long characteristics)
	{
		_characteristics.getAndUpdate(c -> c | characteristics);
	}

	/**
	 * True only if all requested bits are set; 0b101 tested against 0b011 gives false because only
	 * bit 1 is present.
	 */
	public boolean hasCharacteristic(long characteristic)
	{
		return (_characteristics.get() & characteristic)  == characteristic;
	}
			
	/**
	 * Treats an existing value as a comma-separated set: tokens are trimmed, the new value is
	 * added, duplicates drop out, and the set is written back without its brackets. Example: "a,b"
	 * plus "b" stays the two tokens a and b, joined with ", ", in HashSet order rather than
	 * insertion order.
	 */
	public String addProperty(VertexProperty vertexProperty,String value)
	{		
		String string = _properties.get(vertexProperty);
		if (string != null) {
			Set<String> set = new HashSet<>();
			for(String s : Arrays.asList(string.split(","))) {
				set.add(s.trim());
			}
			set.add(value.trim());
			String result = StringUtils.substringAfter(StringUtils.substringBeforeLast(set.toString(), "]"), "[");
			return setProperty(vertexProperty, result);
		}
		return setProperty(vertexProperty,value);
	}

	/**
	 * Adds each value in turn and returns the result of the last call, or null for an empty list.
	 */
	public String addProperty(VertexProperty vertexProperty,List<String> values)
	{
		String result = null;

		for(String value : values)
			{
				result = addProperty(vertexProperty, value);
			}

		return result;
	}

	public String setProperty(VertexProperty vertexProperty,String propValue)
	{
		if (vertexProperty == VertexProperty.LINE_COUNT)
			if (propValue.isEmpty())
			{
				int i = 1;
			}

		// The property store checks the value against the graph's validator using the class, name
		// and field id before storing it.
		String result = _properties.setPropertyValue(vertexProperty,propValue,_graph.getValidator(),_occ,_name,getVertexField().getFieldID());	

		save();
		
		String value = _properties.get(vertexProperty);
		if (value != null && value.contains(".java,"))
		{
			int i = 1;
		}
		return result;
	}
	
	public String setProperty(VertexProperty vertexProperty,int value)
	{
		String result = _properties.setPropertyValue(vertexProperty,value,_graph.getValidator(),_occ,_name,getVertexField().getFieldID());	
		save();
		return result;
	}
	
	public String incrementProperty(VertexProperty vertexProperty)
	{
		String result = _properties.incrementProperty(vertexProperty,_graph.getValidator(),_occ,_name,getVertexField().getFieldID());	
		save();
		return result;
	}
	
	public void deleteProperty(VertexProperty vertexProperty)
	{
		_properties.remove(vertexProperty);
		save();
	}

	/**
	 * Deletes the property, then rebuilds it from the remaining tokens. Example: "a, b, c" with
	 * value "b" becomes "a,c"; if the whole stored text equals the value the property stays
	 * deleted.
	 */
	public void removeFromProperty(VertexProperty vertexProperty,String value)
	{
		String 			text;
		StringBuilder	sb;

		text = getProperty(vertexProperty);

		deleteProperty(vertexProperty);

		if (text != null)
			if (!text.equals(value))
				{
					sb = new StringBuilder();

					StringTokenizer tokenizer = new StringTokenizer(text,",");

					String token;
					while(tokenizer.hasMoreTokens())
						{
							token = tokenizer.nextToken().trim();

							if (!token.equals(value))
								{
									if (sb.length() != 0)
										sb.append(",");

									sb.append(token);
								}
						}

					// When every token matched, this re-adds an empty string.
					addProperty(vertexProperty,sb.toString());
				}

		save();
	}
	
	public Integer getIntegerProperty(VertexProperty vertexProperty)
	{
		return 	IntegerUtilities.getValue(_properties.get(vertexProperty));
	}
	
	public String getProperty(VertexProperty vertexProperty,String defaultValue)
	{
		String result = getProperty(vertexProperty);

		if (result == null)
			result = defaultValue;

		return result; 
	}
	
	/**
	 * Returns the stored value as it was set.
	 */
	public String getProperty(VertexProperty vertexProperty)
	{
		String value = _properties.get(vertexProperty);
		if (value != null && value.contains(".java,"))
		{
			int i = 1;
		}
	
		return value;
	}

	/**
	 * Returns only keys whose value is non-null, sorted by VertexPropertyComparitor.
	 */
	public VertexProperty[] getProperties()
	{
		ArrayList<VertexProperty> returnList = new ArrayList<>();
	
		for (VertexProperty vertexProperty : _properties.keySet())
			{
				if (getProperty(vertexProperty) != null)
					returnList.add(vertexProperty);
			}
	
		VertexProperty[] result = returnList.toArray(new VertexProperty[0]);
		
		Arrays.sort(result,new VertexPropertyComparitor());
		
		return result;
	}
	
	public long getCharacteristics()
	{
		return _characteristics.get();
	}
	
	/**
	 * Records the trace and registers it with the graph without saving; setTrace adds the save and
	 * ignores null traces.
	 */
	public void setTraceNoSave(GraphTrace trace)
	{
		_trace = trace;
		_graph.addTraceToField(trace,this);
	}
	
	public void setTrace(GraphTrace trace)
	{
		if (trace != null)
			{
				setTraceNoSave(trace);
				save();
			}
	}
	
	public GraphTrace getTrace()
	{
		return _trace;
	}
	
	/**
	 * Drops the leading part of the full name up to a dot, as computed by
	 * StringUtilities.substringAfter; mirrors and bifurcation look vertices up by this base name.
	 */
	public String getBaseName()
	{
		return StringUtilities.substringAfter(_name,".");
	}
	
	public Vertex getNextVertex(OntProperty prop) 
	{
		Vertex 	vertex 	= null;
		Edge 		edge 	= getFirstEdge(prop);
		
		if (edge != null)
			vertex = edge.getTargetVertex();
		
		return vertex;
	}
	
	// This routine tests whether the supplied property
	// has a given string.  If the property is actually
	// a comma separated list of values, this routine will
	// return TRUE if the list contains the text.  Notice
	// that no wild card operations are performed.
	public boolean testProperty(VertexProperty prop,String text)
	{
		boolean result = false;

		String value = getProperty(prop);

		if (value != null && text != null)
		{
			// An exact match is tried first; the substring fallback works on the raw text, so
			// "bet" matches "alpha,beta".
			result = value.compareTo(text) == 0;

			if (!result)
			{
				if (value.contains(","))
				{
					result = value.contains(text);
				}
			}
		}

		return result;
	}

	/**
	 * Lowercases both sides, then applies the same rules as testProperty: exact match, or raw
	 * substring containment when the value contains a comma.
	 */
	public boolean testPropertyIgnoreCase(VertexProperty prop,String text)
	{
		String		lowerText 	= text;
		boolean 	result 		= false;

		if (lowerText != null)
			lowerText = lowerText.toLowerCase();

		String value = getProperty(prop);

		if (value != null && lowerText != null)
		{
			value = value.toLowerCase();

			result = value.compareTo(lowerText) == 0;

			if (!result)
			{
				if (value.contains(","))
				{
					result = value.contains(lowerText);
				}
			}
		}

		return result;
	}

	/**
	 * Returns false when the property is missing; otherwise matching is left to
	 * StringUtilities.matchByName.
	 */
	public boolean testProperty(VertexProperty prop,String[] texts)
	{
		boolean result = false;

		String value = getProperty(prop);

		if (value != null)
			result = StringUtilities.matchByName(value,texts);

		return result;
	}
	
	public boolean testPropertyContains(VertexProperty prop,String text)
	{
		boolean result = false;
		
		String value = getProperty(prop);
		
		if (value != null)
			result = value.contains(text);
		
		return result;
	}

	/**
	 * Removes the old edge with its inverse, then adds the new one, which adds its own inverse.
	 */
	public void replaceEdge(OntProperty oldProp, OntProperty newProp, Vertex vertex) throws ClassNotFoundException, IOException 
	{
		this.deleteEdgeAndInverse(oldProp, vertex);
		this.addEdge(newProp, vertex);
	}

	/**
	 * Re-adds the edge's type and target on this vertex, so the new edge gets its own inverse.
	 */
	@Override
	public Edge addEdge(Edge edge) {
		edge.validateEdgeState();
		return this.addEdge(edge.getEdgeType(), edge.getTargetVertex());
	}
	
	public Vertex getBoundVertex() {
		throw new NotImplementedException();
	}
		
	public Vertex findOrCreateBoundVertex(Graph graph) {
		throw new NotImplementedException();
	}
	
	public boolean hasTypeOf(OntClass occ) {
		return _occ == occ;
	}
	
	public boolean hasTypeOf(OntClass ... ontClasses)
	{
		boolean result = false;
		
		for(OntClass clazz : ontClasses)
			{
				if (_occ == clazz)
					{
						result = true;
						break;
					}
			}
		
		return result;
	}
	
	public String getHyperLink() {
		return _graph.getHyperLink(this);
	}
	
	public String getProjectionLink() {
		return _graph.getHyperLink(this);
	}
		
	public String getHyperLinkTarget() {
		return _graph.getHyperLinkTarget(this);
	}
		
	public void setVisited(boolean b) {
		_visited.set(b);
	}
	
	public boolean visited() {
		return _visited.get();
	}
	
	// Appends vertex to the end of the propTraversal chain that starts
	// at the first propAxis target, or adds a propAxis edge if none exists
	public void appendVertex(Vertex vertex,OntProperty propAxis,OntProperty propTraversal) throws ClassNotFoundException, IOException
	{
		Edge relAxis =  getFirstEdge(propAxis);
		
		if (relAxis != null)
		{
			Vertex 			vertexTraversal,vertexReference;
			Edge				relTraversal =  getFirstEdge(propAxis);
			
			if (relTraversal != null)
				{
					vertexTraversal = relTraversal.getTargetVertex();
			
					vertexReference	= vertexTraversal;
					while(vertexTraversal != null)
						{
							vertexReference = vertexTraversal;
							vertexTraversal = vertexTraversal.getNextVertex(propTraversal);
						}

					vertexReference.addEdge(propTraversal, vertex);
				}
		}
		else
		{
			addEdge(propAxis,vertex);
		}
	}
	
	/**
	 * Exactly one of the two classes must match this vertex; the other class gets a vertex with
	 * the same base name. Example: if this vertex is ontClass1, vertex1 is this and vertex2 the
	 * new one. Each edge is removed along with its inverse and re-added to vertex2 when forward or
	 * vertex1 otherwise, then vertex1 is linked to vertex2 by link.
	 */
	public void bifurcateVertex(OntClass ontClass1,OntClass ontClass2,OntProperty link) throws ClassNotFoundException, IOException
	{
		Vertex 			vertex1 		= null;
		Vertex 			vertex2 		= null;
		
		if (_occ == ontClass2 && _occ != ontClass1)
			{
				Vertex clone 	= _graph.findOrCreateVertex(ontClass1,getBaseName());

				vertex1 		= clone;
				vertex2 		= this;
			}
		else
			if (_occ == ontClass1 && _occ != ontClass2)
				{
					Vertex clone 	= _graph.findOrCreateVertex(ontClass2,getBaseName());

					vertex1 		= this;
					vertex2 		= clone;
				}
			else
				throw new TaskException("bifurcate/Only One Class may match existing vertex :" + _occ);
		
		Edge 				edge;
		Iterator<Edge> 	iter = getEdgeIterator();
					
		while(iter.hasNext())
			{
				edge = iter.next();
									
				deleteEdgeAndInverse(edge);
				
				if (OntologyUtilities.isForwardRelation(edge.getEdgeType()))
					vertex2.addEdge(edge.getEdgeType(), edge.getTargetVertex());
				else
					vertex1.addEdge(edge.getEdgeType(), edge.getTargetVertex());
			}
		
		vertex1.addEdge(link,vertex2);			
	}
	
	/**
	 * Empties properties and edges under the lock without touching inverse edges on other vertices
	 * and without saving.
	 */
	public synchronized void clear()
	{	
		_properties.clear();
		_relMap.clear();		
	}
	
	public void applyBehaviour(Edge edge) throws ClassNotFoundException, IOException
	{
		_graph.applyBehaviour(this,edge);
	}
	
	public boolean isActive()
	{
		return _active.get();
	}
	
	public void activate()
	{
		_active.set(true);
		save();
	}
	
	/**
	 * Removes every edge and its inverse before marking the vertex inactive and saving; always
	 * returns true.
	 */
	public boolean deactivate()
	{
		if (getName().equals("TransferTarget.javax.crypto.Cipher.getInstance"))
		{
			int i = 1;
			
		}
		Iterator<Edge> iter = getUnsortedEdges();
			
		while(iter.hasNext())
			{
				Edge edge = iter.next();						
				deleteEdgeAndInverse(edge);
			}
	
		_active.set(false);
		save();

		return true;
	}

	public int getInverseEdgeCount()
	{
		int result = 0;

		Iterator<Edge> iter = getEdgeIterator();
			
		while(iter.hasNext())
			{
				Edge edge = iter.next();			
				
				if (OntologyUtilities.isInverseRelation(edge.getEdgeType()))
					result++;
			}

		return result;
	}
	
	public void setXMLDescription(String id,String xml)
	{
		setXMLDescription(id, xml, true);
	}
	
	/**
	 * Strips a leading XML declaration, wraps the body in a div carrying the id, and saves.
	 * Example: id "text" and "<text>hi</text>" give "<div id="text"><text>hi</text></div>". The
	 * mirror copy is made with setMirror false so the two graphs do not keep calling each other.
	 */
	private synchronized void setXMLDescription(String id,String xml,boolean setMirror)
	{
		String xmlBody = xml;

		// Ids with "#" are refused before anything is stored.
		if (id.contains("#"))
			throw new TaskException("Invalid name " +id);
		
		if (xmlBody.trim().startsWith("<?xml "))
			xmlBody = StringUtilities.substringAfter(xmlBody,">").trim();

		StringBuffer sb = new StringBuffer();

		sb.append("<div id=\"" + id + "\">");
		sb.append(xmlBody);
		sb.append("</div>");

		_description = sb.toString();	
		save();
						
		if (setMirror)
		{
			if (this.getVertexField().getMirror() != null)
			{
				VertexImpl mirror = (VertexImpl)this.getVertexField().getMirror().findVertex(_occ, _name);
				
				if (mirror != null)
					mirror.setXMLDescription(id, xmlBody,false);
			}
		}
	}
	
	// Note : if the description is a div and has a node
	// then this is returned to the caller
	public ASTElement getXMLDescription(String id)
	{
		ASTElement result	= null;

		try
			{
				ASTElement elem = getXMLDescription();
			
				if (elem != null)
					{
						ASTElement div = elem.getFirstDescendantOrSelfByNamedAttribute("id",id);

						if (div != null)
							{
								result = div.getFirstChild();
						
								if (result == null)
									if (div.getTextValue().length() != 0)
										result = div;
							}
					}
			}
		catch(Exception e)
			{

			}
	
		return result;		
	}

	/**
	 * Parses only when the trimmed description starts with "<"; plain text gives null, and a parse
	 * failure is logged and also gives null.
	 */
	private ASTElement getXMLDescription()
	{
		ASTElement result	= null;
		
		if (_description.trim().startsWith("<"))
			{
				try
					{
						ASTDocument dom = new ASTDocument(StreamUtilities.stringToInputStream(_description));
						result = dom.getDocumentElement();
					}
				catch(Exception e)
					{
						error(e);
					}
			}
			
		return result;		
	}
		
	/**
	 * Unlike getFirstVertex(prop), this overload does not check whether this vertex is active.
	 */
	public Vertex getFirstVertex(OntProperty prop,OntClass occ)
	{
		Vertex result = null;
		
		Edge edge =  getFirstEdge(prop, occ);
		
		if ((edge != null) && (edge.isActive()))
			result = edge.getTargetVertex();
		
		return result;
	}
		
	public Vertex getFirstVertex(OntProperty prop)
	{
		Vertex result = null;

		if (isActive())
		{
			Edge edge = getFirstEdge(prop);

			if ((edge != null) && (edge.isActive()))
				result = edge.getTargetVertex();
		}
		
		return result;
	}
	
	public String toString()
	{
		
		StringBuilder 	sb 		= new StringBuilder(getName());
		sb.append("\n");
		
		Iterator<Edge> 	iter	= getEdgeIterator();
		Edge					edge	= null;
	
		while(iter.hasNext())
			{
				edge = iter.next();
			
				sb.append(edge.toString());
				sb.append("\n");
			}
	
		return sb.toString();
	}
		
	// Merges all properties of the given vertex into this vertex
	public void importProperties(Vertex vertex)
	{
		for (VertexProperty prop : vertex.getProperties())
		{
			addProperty(prop,vertex.getProperty(prop));
		}
	}
		
	// Finds first match
	public Vertex getFirstVertex(OntProperty ... props)
	{
		Vertex result = null;

		for(OntProperty prop : props)
			{
				result = getFirstVertex(prop);
			
				if (result != null)
					break;
			}
			
		return result;
	}

	/**
	 * Merges each present property into this vertex's value set; copyMissingParameters below
	 * copies only properties this vertex lacks.
	 */
	public void copyParameters(Vertex vertex)
	{
		// Merges values into existing ones
		
		for(VertexProperty prop : vertex.getProperties())
			{
				if (vertex.hasProperty(prop))
					addProperty(prop,vertex.getProperty(prop));
			}
	}
	
	public void copyMissingParameters(Vertex vertex)
	{
		// Only copys parameters that do not already exist
		
		for(VertexProperty prop : vertex.getProperties())
			{
				if (vertex.hasProperty(prop) && (!hasProperty(prop)))
					addProperty(prop,vertex.getProperty(prop));
			}
	}
		
	/**
	 * Each edge is re-added through addEdge(Edge), so it is validated and its inverse is created
	 * on the target.
	 */
	public void copyEdges(Vertex vertex) throws ClassNotFoundException, IOException
	{
		Edge 			edge;
	
		Iterator<Edge> iter = vertex.getEdgeIterator();
				
		while(iter.hasNext())
			{
				edge = iter.next();

				addEdge(edge);
			}
	}
	
	public void setXMLDescription(String id,ASTElement elem)
	{
		if (elem != null)
			{
				setXMLDescription(id, elem.serialize());
			}
	}
	
	/**
	 * Collects active edges whose target has any of the given classes; an inactive vertex gives an
	 * empty array.
	 */
	public Edge[] getEdgesWithTargetType(OntClass[] ontClasses)
	{
		ArrayList<Edge> 		list = new ArrayList<>();
		
		Edge 							edge;
		Iterator<Edge> 			iter;
		
		if (isActive())
			{
				iter = getEdgeIterator();
			
				while(iter.hasNext())
					{
						edge = iter.next();
					
						if (edge.isActive())
							if (edge.getTargetVertex().hasTypeOf(ontClasses))
								list.add(edge);
					}
			}
	
		return list.toArray(new Edge[0]);
	}

	/**
	 * Resolves the other vertex in this vertex's graph when they belong to different graphs, then
	 * compares by identity, not by name.
	 */
	public boolean equivalentTo(Vertex vertex)
	{
		Vertex target= vertex;
		Graph graph 	= target.getVertexField();

		if (_graph != graph)
			target = _graph.findVertex(target);

		return this == target;
	}
		
	public String addendName(String name)
	{
		return getBaseName() + "." + name;
	}
	
	/**
	 * Follows the first edge of the property to a vertex of the class until none remains,
	 * returning the last vertex reached. The stack records every vertex seen, so revisiting one
	 * throws instead of looping forever.
	 */
	public Vertex findEndOfChain(OntProperty prop,OntClass occ)
	{
		Vertex vertex = this;
		Vertex next;
		
		Stack<Vertex> stack = new Stack<>();

		while(true)
			{
				if (vertex == null)
					break;

				if (stack.contains(vertex))
					throw new TaskException("findEndOfChain/Cricular reference : " + vertex);
				
				stack.push(vertex);
				
				next = vertex.getFirstVertex(prop, occ);
			
				if (next == null)
					break;
				
				vertex = next;
			}
	
		return vertex;
	}
		
	/**
	 * Walks the inverse property, so the chain is followed backwards to its first vertex.
	 */
	public Vertex findStartOfChain(OntProperty prop,OntClass occ)
	{
		return findEndOfChain(OntProperty.getInverse(prop),occ );
	}
	
	public String buildDottedName(String name)
	{
		return getBaseName() + "." + name;
	}
	
	/**
	 * Matches targets by full name among edges of the property to vertices of the target's class.
	 */
	public boolean contains(OntProperty prop,Vertex vertex)
	{	
		AtomicBoolean result	= new AtomicBoolean(false);
		
		OntClass 		occ	= vertex.getType();
		String 			name 	= vertex.getName();
				
		for (Edge edge : getEdges(prop,occ))
			{
				
				if (edge.getTargetName().equals(name))
					{
						result.set(true);
						break;
					}
			}			
		
		return result.get();
	}
	
	public boolean isType(OntClass occ)
	{	
		return _occ == occ;
	}
	
	public List<String> getPropertyArray(VertexProperty vertexProperty)
	{
		String 				value = getProperty(vertexProperty);
		return StringUtilities.getListCsv(value);
	}
	
	public boolean hasProperty(VertexProperty prop)
	{
		return _properties.get(prop) != null;
	}
	
	public int compareTo(Vertex other)
	{
		return _name.compareTo(other.getName());
	}
		
	public final int getObjectHashCode()
	{
		return super.hashCode();
	}
		
	public Set<Edge> getEdgeSet()
	{
		Set<Edge> 				result	= new HashSet<>();
		Edge 							edge;
		Iterator<Edge> 			iter 		= getEdgeIterator();
		
		while(iter.hasNext())
			{
				edge = iter.next();
								
				result.add(edge);
			}
	
		return result;
	}
	
	public Map<String,ASTElement> getASTDocumentMap()
	{
		Map<String,ASTElement> result = new HashMap<> ();
	
		ASTElement elem = getXMLDescription("logic-model");
	
		if (elem != null)
			result.put("logic-model",elem);
	
		return result;
	}
	
	/**
	 * Refuses to assign when the vertex already traces another id, or when the element's trace-id
	 * names another vertex; otherwise links both ways.
	 */
	public void setTraceId(ASTElement elem)
	{
		
		if (hasProperty(VertexProperty.TRACEABILITY) && !testProperty(VertexProperty.TRACEABILITY, elem.getAttribute("id")))
				throw new TaskException("setTraceId/Trace already assigned " + elem);
		
		if (elem.hasAttribute("trace-id") && !elem.testAttribute("trace-id",this.getName()))
			throw new TaskException("setTraceId/Trace already assigned " + getName());
		
		elem.setAttribute("trace-id",getName());
		setProperty(VertexProperty.TRACEABILITY,elem.getAttribute("id"));
	}
	
	/**
	 * True only when every inverse edge on the target points back to this vertex; a target with no
	 * such edges also gives true.
	 */
	public boolean hasExclusiveEdge(Edge edge)
	{
		boolean result = true;
	
		Vertex vertexTarget = edge.getTargetVertex();
		
		for (Edge other : vertexTarget.getEdges(OntProperty.getInverse(edge.getEdgeType())))
			{
				if (!this.equals(other.getTargetVertex()))
				{
					result = false;
					break;
				}
			}
		
		return result;
	}
	
	public Set<Edge> getEdges()
	{
		return _relMap.getEdgeList();
	}

	public SortedSet<Edge> getSortedEdges(OntProperty prop,OntClass occ)
	{
		SortedSet<Edge> result = new TreeSet<>();
		
		for (Edge edge : getEdges())
			{
				if (edge.getEdgeType().equals(prop) && Objects.equals(edge.getTargetVertex().getType(), occ))
					result.add(edge);
			}
	
		return result;
	}
	
	public SortedSet<Edge> getSortedEdges(Set<OntProperty> edgeTypes)
	{
		SortedSet<Edge> result = new TreeSet<>();
		
		for (Edge edge : getEdges())
			{
				if (edgeTypes.contains(edge.getEdgeType()))
					result.add(edge);
			}
		
		return result;
	}
	
	public Set<Edge> getDependentEdges()
	{
		return _relMap.getDependentEdgeList();
	}

	public boolean hasEdge(OntProperty prop,OntClass occ)
	{
		return getFirstVertex(prop,occ) != null;
	}
	
	public boolean hasEdge(OntProperty ... prop)
	{
		return getFirstVertex(prop) != null;
	}
	
	/**
	 * Looks up the edge on the target that points back here with the inverse property; the target
	 * must be a VertexImpl.
	 */
	public Edge findInverseEdge(Edge edge)
	{
		return ((VertexImpl) edge.getTargetVertex())._relMap.find(OntProperty.getInverse(edge.getEdgeType()), this);
	}
		
	public Set<VertexTriple> getTriples()
	{
		Set<VertexTriple> set = new HashSet<>();

		Iterator<Edge> iter = getEdgeIterator();
		
		while(iter.hasNext())
			set.add(new VertexTriple(this, iter.next()));
		
		return set;
	}
	
	public  Set<VertexTriple> getTriples(OntProperty prop)
	{
		Set<VertexTriple> set = new HashSet<>();
      	
		for (Edge edge : getEdges(prop))
			set.add(new VertexTriple(this,edge));
      
      return set;
	}
	
	public  Set<VertexTriple> getTriples(OntProperty ... prop)
	{
		Set<VertexTriple> set = new HashSet<>();
      	
		for (Edge edge : getEdgeList(prop))
			set.add(new VertexTriple(this,edge));
      
      return set;
	}

	public  Set<VertexTriple> getTriples(OntProperty prop,OntClass occ)
	{
		Set<VertexTriple> set = new HashSet<>();
      	
		for (Edge edge : getEdges(prop,occ))
			set.add(new VertexTriple(this,edge));
      
      return set;
	}
	
	/**
	 * Gives this vertex's edge count and the sorted distinct edge counts of its targets. Example:
	 * three edges whose targets hold 2, 2 and 5 edges give "3{_2_5_}".
	 */
	public String getSignature()
	{
		StringBuilder 			sb  					= new StringBuilder();

		Set<Edge> 				relationshipList 	= getEdges();
		
		SortedSet<Integer> 	list					= new TreeSet<>();
		
		for(Edge edge : relationshipList)
			list.add(edge.getTargetVertex().getEdges().size());
				
		sb.append(relationshipList.size() + "{_");
		
		for(Integer count : list)
			sb.append(count + "_");
	
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Commas become semicolons so addProperty's comma splitting does not cut the JSON; e.g.
	 * {"a":1,"b":2} is stored as {"a":1;"b":2}. getPropertyAsJson reverses this.
	 */
	public String addPropertyAsJson(VertexProperty vertexProperty,String value)
	{
		return addProperty(vertexProperty,value.replace(",",";"));
	}
	
	public String getPropertyAsJson(VertexProperty vertexProperty)
	{
		return getProperty(vertexProperty).replace(";",",");
	}

	// Indicates if there is an inverse edge
	public final boolean hasInverseEdge()
	{
		for(Edge edge : getEdges())
			{
				if (edge.getEdgeType().isInversedEdge())
					return true;
			}
		
		return false;
	}
	
	public boolean hasForwardEdge()
	{
		for(Edge edge : getEdges())
			{
				if (edge.getEdgeType().isForwardEdge())
					return true;
			}
		
		return false;
	}

	/**
	 * Self-loops are left out; getOutgoingTriples below uses the same filter.
	 */
	public Set<VertexTriple> getForwardTriples()
	{
		Set<VertexTriple> set = new HashSet<>();
      
      for (Edge edge : getEdges())
    	  {
    	  	if (edge.getEdgeType().isForwardEdge())
    	  		if (!edge.getTargetVertex().equals(this))
    	  			set.add(new VertexTriple(this,edge));
    	  }
      
      return set;
	}

	public Set<Edge> getForwardEdges()
	{
		Set<Edge> set = new HashSet<>();

      for (Edge edge : getEdges())
    	  {
    	  	if (edge.getEdgeType().isForwardEdge())
    	  		if (!edge.getTargetVertex().equals(this))
    	  			set.add(edge);
    	  }
      
      return set;
	}

	public Set<Edge> getInverseEdges()
	{
		Set<Edge> set = new HashSet<>();
      
      for (Edge edge : getEdges())
    	  {
    	  	if (edge.getEdgeType().isInversedEdge())
    	  		if (!edge.getTargetVertex().equals(this))
    	  			set.add(edge);
    	  }
      
      return set;
	}
	
	public Set<VertexTriple> getOutgoingTriples()
	{
		Set<VertexTriple> set = new HashSet<>();
      
      for (Edge edge : getEdges())
      {
    	  if (edge.getEdgeType().isForwardEdge())
    	  	if (!edge.getTargetVertex().equals(this))
    	  		set.add(new VertexTriple(this,edge));
      }
      
      return set;
	}

	public Set<VertexTriple> getIncomingTriples()
	{
		Set<VertexTriple> set = new HashSet<>();

		for (Edge edge : getEdges())
		{
			if (edge.getEdgeType().isInversedEdge())
				if (!edge.getTargetVertex().equals(this))
					set.add(new VertexTriple(this,edge));
		}

		return set;
	}
	
	public Graph getOwnerGraph()
	{
		return _graph;
	}
	
	/**
	 * Rank 0 holds this vertex; targets of the given property start at rank 1, and from there
	 * walks follow forward edges of any type, one rank deeper per step. A vertex reached by
	 * several paths is listed once per path.
	 */
	public Map<Integer,List<Vertex>> getRankPaths(OntProperty prop)
	{
		Map<Integer,List<Vertex>> results = new TreeMap<> ();
   	 
		results.put(0, new ArrayList<Vertex>());
		results.get(0).add(this);
   	  
		for(Edge e : getEdges(prop))
			walkAndCaptureForwardPath(e.getTargetVertex(),results,1,new HashSet<Edge>());
    
		return results;
	}
	
	/**
	 * Each starting edge gets its own visited set of edges, which stops cycles within that walk
	 * but lets separate walks revisit the same vertices.
	 */
	private void walkAndCaptureForwardPath(Vertex v,Map<Integer,List<Vertex>> results,int rank,HashSet<Edge> visited)
	{
		if (!results.containsKey(rank))
			results.put(rank, new ArrayList<Vertex>());
   	  
		results.get(rank).add(v);
   	  
		for(Edge e : v.getForwardEdges())
			if (!visited.contains(e))
			{
				visited.add(e);
				walkAndCaptureForwardPath(e.getTargetVertex(),results,rank+1,visited);
			}
	}
	
	/**
	 * Reports through the graph's task support when present, otherwise through CoreLogger; the two
	 * helpers below follow the same routing.
	 */
	private void error(String string)
	{
		 ITaskSupport support =  getOwnerGraph().getSupport();
		 
		 if (support != null)
			 support.error(string);
		 else
			 CoreLogger.error(string);
	}
	
	private void showWarning(String string,String name)
	{
		 ITaskSupport support =  getOwnerGraph().getSupport();
		 
		 if (support != null)
			 support.showWarning(string,name);
		 else
			 CoreLogger.showWarning(string, name);
	}
	
	private void error(Exception e)
	{
		 ITaskSupport support =  getOwnerGraph().getSupport();
		 
		 if (support != null)
			 support.error(e);
		 else
			 CoreLogger.error(e);
	}
}
