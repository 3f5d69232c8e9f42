/*
 * Traces variables, fields and classifiers through the code graph. It resolves a variable's type
 * and matches variables by name, builds method signature strings, and finds fields through caches,
 * superclasses and an external library resolver. It also keeps resolution counts on status
 * vertices. The main and local graphs are linked in the constructors, and vertices found in the
 * main graph are copied into the local graph through getMirrorVertex. setContainingClassifier
 * fills the field and class caches that resolveField2 and resolveExternalField read first, so it
 * should run before field resolution for that classifier.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.client.settings.naming.CustomNamingDef;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.walker.FindClassifierWalker;
import com.midadex.framework.vertex.walker.OverwritesWalker;
import com.midadex.framework.vertex.walker.SuperClassWalker;
import com.midadex.framework.vertex.walker.VertexWalker;
import com.midadex.framework.vertex.walker.variable.ExternalReverseVariableSelector;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.SAXException;

public class VertexVariableTracing extends VertexFunctionalViews implements CoreConstants
{
	/**
	 * A set, so a repeated message is held only once.
	 */
	protected final Set<String> errorMessages = new HashSet<String>();
	/**
	 * Stored by both constructors exactly as given; null is accepted.
	 */
	protected  CustomNamingDef _customCodeNaming;
	protected  CustomNamingDef _customDatabaseNaming;

	/**
	 * True only when _primitiveWideningMap has an entry for the target type and that entry
	 * contains the source type; a target type missing from the map gives false, so the direction
	 * of the arguments matters.
	 */
	public boolean isWideningConversion(String formPrimitiveType, String toPrimitiveType)
	{
		boolean isWidening = false;
		if (_primitiveWideningMap.containsKey(toPrimitiveType) && _primitiveWideningMap.get(toPrimitiveType).contains(formPrimitiveType))
			isWidening = true;
		return isWidening;
	}

	/**
	 * Always builds the default library resolver from the two graphs.
	 */
	public VertexVariableTracing(Graph mainGraph, Graph localGraph, CustomNamingDef customCodeNaming,
			CustomNamingDef customDatabaseNaming)
	{
		_customCodeNaming = customCodeNaming;
		_customDatabaseNaming = customDatabaseNaming;
		_mainGraph = mainGraph;
		_localGraph = localGraph;
		// The local graph may be null; mirroring is only linked when it exists, so local vertices
		// can be mirrored from the main graph.
		if (_localGraph != null)
		{
			_localGraph.setMirror(_mainGraph);
		}
		_libraryResolver = new ExternalLibraryResolverImpl(mainGraph, localGraph);
	}

	/**
	 * Same setup as the other constructor, but uses the given resolver; a null resolver falls back
	 * to the default one built from both graphs.
	 */
	public VertexVariableTracing(Graph mainGraph, Graph localGraph, ExternalLibraryResolver libraryResolver, CustomNamingDef customCodeNaming,
			CustomNamingDef customDatabaseNaming)
	{
		_customCodeNaming = customCodeNaming;
		_customDatabaseNaming = customDatabaseNaming;
		_localGraph = localGraph;
		_mainGraph = mainGraph;
		if (_localGraph != null)
		{
			_localGraph.setMirror(_mainGraph);
		}
		if (libraryResolver != null)
		{
			_libraryResolver = libraryResolver;
		}
		else
		{
			_libraryResolver = new ExternalLibraryResolverImpl(mainGraph, localGraph);
		}
	}

	/**
	 * Tries the vertex's own DATA_TYPE_DEFINED_BY classifier first. Otherwise it walks the
	 * overwrites chain and tries defined-by, then referenced-by, on each vertex, returning the
	 * first classifier found. It returns null when the whole chain has none.
	 */
	protected Vertex getVariableType(Vertex startVertex)
	{
		Vertex typeVertex = startVertex.getFirstVertex(OntProperty.DATA_TYPE_DEFINED_BY, OntClass.CLASSIFIER);

		if (typeVertex == null)
		{
			VertexWalker walker = new VertexWalker(new OverwritesWalker(this), startVertex, _out);
			for (Vertex vertex : walker.getVertices())
			{
				typeVertex = vertex.getFirstVertex(OntProperty.DATA_TYPE_DEFINED_BY, OntClass.CLASSIFIER);
				if (typeVertex == null)
				{
					typeVertex = vertex.getFirstVertex(OntProperty.DATA_TYPE_REFERENCED_BY, OntClass.CLASSIFIER);
				}
				if (typeVertex != null)
				{
					return typeVertex;
				}
			}
		}
		return typeVertex;
	}

	/**
	 * Returns the first USES target whose variable name equals name, so edge order decides which
	 * one wins when two share a name; returns null when none match.
	 */
	protected Vertex findVariable(Vertex vertexCD, String name) throws Exception
	{
		Vertex result = null;
		for (Edge edge : vertexCD.getEdges(OntProperty.USES))
		{
			Vertex vertexTarget = edge.getTargetVertex();
			if (variableMatch(vertexTarget, name))
			{
				result = vertexTarget;
				break;
			}
		}
		return result;
	}

	/**
	 * A vertex without a VARIABLE_NAME property never matches.
	 */
	private boolean variableMatch(Vertex vertex, String name)
	{
		boolean result = false;
		if (getVariableName(vertex) != null)
			result = getVariableName(vertex).equals(name);
		return result;
	}

	/**
	 * Only variable, parameter, field and classifier vertices can match. Dotted names are compared
	 * with the VariableDetail field name, and plain names with VARIABLE_NAME. Any exception,
	 * including a null name, is logged and gives false.
	 */
	protected boolean variableMatch(String name, Vertex vertexCurrent, Vertex vertexSource)
	{
		boolean result = false;
		try
		{
			if (vertexCurrent != null
					&& (vertexCurrent.getType() == OntClass.VARIABLE || vertexCurrent.getType() == OntClass.PARAMETER
							|| vertexCurrent.getType() == OntClass.FIELD || vertexCurrent.getType() == OntClass.CLASSIFIER))
			{
				if (name.contains("."))
				{
					result = getInnerVariableName(vertexCurrent, name);
				}
				else
				{
					result = name.equals(getVariableName(vertexCurrent));
				}
			}
		}
		catch (Exception e)
		{
			CoreLogger.captureException(e);
		}
		return result;
	}

	/**
	 * Matches only when the whole dotted name equals the field name from VariableDetail; for
	 * example, "a.b" matches only a field name of exactly "a.b".
	 */
	private boolean getInnerVariableName(Vertex vertex, String name)
	{
		boolean result = false;
		VariableDetail detail = new VariableDetail(vertex);
		if (detail.getFieldName() != null)
		{
			String id = detail.getFieldName();
			if (id.equals(name))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Gives "" for a null vertex but null when the vertex lacks the property, so callers must
	 * handle both.
	 */
	private String getVariableName(Vertex vertexCurrent)
	{
		String id = "";
		if (vertexCurrent != null)
		{
			id = vertexCurrent.getProperty(VertexProperty.VARIABLE_NAME);
		}
		return id;
	}

	/**
	 * Keeps the base name up to ")" and then drops the last dotted segment. For example,
	 * "com.a.B.m(int)" becomes "com.a.B.m(int", and then "com.a.B".
	 */
	protected String getPackage(Vertex vertexTransferTarget)
	{
		String name = StringUtilities.substringBefore(vertexTransferTarget.getBaseName(), ")");
		if (name.contains("."))
		{
			name = StringUtils.substringBeforeLast(name, ".");
		}
		return name;
	}

	/**
	 * For example, ("Foo", "bar") gives "Foo.bar", and a null class gives just "bar".
	 */
	protected String getClazzNameAsPrefix(String clazzName, String methodName)
	{
		StringBuffer result = new StringBuffer();
		if (clazzName != null)
		{
			result.append(clazzName);
			result.append(".");
		}
		result.append(methodName);
		return result.toString();
	}

	/**
	 * Shortens parameter types to their simple names.
	 */
	protected String getMethodSignature(String fullQualifiedName, String methodName, Vertex[] paramList)
	{
		return getMethodSignature(fullQualifiedName, methodName, paramList, true);
	}

	/**
	 * Each parameter's type is the base name of its DATA_TYPE_DEFINED_BY vertex. A null parameter,
	 * or one with no type, is written as "null". Only the parameter types are shortened, never
	 * clazzName. For example, "a.B", "m" with a java.lang.String parameter and an int parameter of
	 * dimension 2 gives "a.B.m(String,int[][])".
	 */
	protected String getMethodSignature(String clazzName, String methodName, Vertex[] paramList, boolean showClassNameOnly)
	{
		StringBuffer result = new StringBuffer(getClazzNameAsPrefix(clazzName, methodName));
		result.append("(");
		for (int p = 0; p < paramList.length; p++)
		{
			if (p != 0)
			{
				result.append(",");
			}
			String typeName = "null";
			if (paramList[p] != null)
			{
				Vertex vertexParm = paramList[p];
				Vertex vertexType = vertexParm.getFirstVertex(OntProperty.DATA_TYPE_DEFINED_BY);
				if (vertexType != null)
				{
					typeName = vertexType.getBaseName();
				}
				else
				{
					_out.println("getMethodSignature/Unable to find parameter type : " + vertexParm);
				}
			}
			else
			{
				CoreLogger.info("getMethodSignature/Parameter[" + p + "] is null : " + clazzName + "." + methodName);
			}

			if (showClassNameOnly && typeName.contains("."))
				result.append(StringUtilities.substringAfterLast(typeName, "."));
			else
				result.append(typeName);
			// The array depth comes from the parameter vertex, not from its type, and is appended
			// as one "[]" per level.
			String dim = paramList[p] != null ? paramList[p].getProperty(VertexProperty.DIMENSION) : null;
			if (dim != null)
			{
				for (int n = 0; n < IntegerUtilities.getValue(dim); n++)
				{
					result.append("[]");
				}
			}
		}
		result.append(")");
		return result.toString();
	}

	/**
	 * Same layout as the vertex version, but with types given as strings and no array suffixes.
	 * When showClassNameOnly is true, entries must be non-null, because contains is called on each
	 * of them.
	 */
	protected String getMethodSignature(String clazzName, String methodName, String[] paramList, boolean showClassNameOnly)
	{
		StringBuffer result = new StringBuffer(getClazzNameAsPrefix(clazzName, methodName));
		result.append("(");
		for (int p = 0; p < paramList.length; p++)
		{
			if (p != 0)
			{
				result.append(",");
			}
			String typeName = paramList[p];
			if (showClassNameOnly && typeName.contains("."))
				result.append(StringUtilities.substringAfterLast(typeName, "."));
			else
				result.append(typeName);
		}
		result.append(")");
		return result.toString();
	}

	/**
	 * A leading dot is added so that "Map" matches "java.util.Map" but not "java.util.HashMap"; a
	 * base name with no dot can never match. The first USES target in edge order wins.
	 */
	protected Vertex findDependentClass(Vertex vertex, String simpleName) throws Exception
	{
		String name = simpleName;
		Vertex result = null;
		name = ".".concat(name);
		for (Edge edge : vertex.getEdges(OntProperty.USES))
		{
			Vertex targetVertex = edge.getTargetVertex();
			if (targetVertex.getBaseName().endsWith(name))
			{
				result = targetVertex;
				break;
			}
		}
		return result;
	}

	/**
	 * A dotted name is split at its last dot. For example, "Outer.Inner.x" resolves the classifier
	 * "Outer.Inner" relative to the containing classifier and then looks for field "x". An
	 * undotted name searches the containing classifier, and an unresolved classifier gives null.
	 */
	protected Vertex resolveField(String name, Graph graph) throws ClassNotFoundException, IOException, SecurityException,
			NoSuchFieldException, ParserConfigurationException, SAXException
	{
		Vertex result = null;
		Vertex vertexClassifier = getContainingClassifier();

		String fieldName = name;
		if (name.contains("."))
		{
			String className = StringUtils.substringBeforeLast(name, ".");
			fieldName = StringUtilities.substringAfterLast(name, ".");
			vertexClassifier = resolveClassifier(className, getContainingClassifier());
		}
		if (vertexClassifier != null)
			result = resolveField(vertexClassifier, fieldName, graph);

		return result;
	}

	protected Vertex resolveField(Vertex vertexClassifier, String name, Graph graph) throws ClassNotFoundException, IOException,
			SecurityException, NoSuchFieldException, ParserConfigurationException, SAXException
	{
		Vertex result = resolveField2(vertexClassifier, name, graph);

		return result;
	}

	/**
	 * Lookup order is: the cache by the plain name, the cache by classifier base name plus name,
	 * the cache by the classifier's VARIABLE_NAME plus name, the classifier itself, and then each
	 * superclass in walk order. Because the plain name is tried first, a field cached under that
	 * simple name is returned before any qualified key is tried.
	 */
	private Vertex resolveField2(Vertex vertexClassifier, String name, Graph graph) throws ClassNotFoundException, IOException,
			SecurityException, NoSuchFieldException, ParserConfigurationException, SAXException
	{
		Vertex result = null;
		if (vertexClassifier == null)
		{
			CoreLogger.info("resolveField2/Classifier is NULL : " + name);
		}
		else
		{
			_out.println("resolveField2/Resolving :" + vertexClassifier.toString() + "-->" + name);
			result = _externalFieldCache.get(name);
			if (result == null)
			{
				result = _externalFieldCache.get(vertexClassifier.getBaseName().concat(".").concat(name));
			}
			if (result == null)
			{
				String varName = vertexClassifier.getProperty(VertexProperty.VARIABLE_NAME);
				if (varName != null)
					result = _externalFieldCache.get(varName.concat(".").concat(name));
			}
			if (result == null)
			{
				result = retrieveField(vertexClassifier, name);
			}
			if (result == null)
			{
				VertexWalker walker = new VertexWalker(new SuperClassWalker(this), vertexClassifier, _out);
				for (Vertex vertex : walker.getVertices())
				{
					result = retrieveField(vertex, name);
					if (result != null)
					{
						break;
					}
					else
					{
						_out.println("resolveField2/NOT FOUND : " + vertex.getBaseName() + "." + name);
					}
				}
			}
			// A found field is cached under its own base name, so a later lookup by that full name
			// hits the cache directly.
			if (result != null)
			{
				_externalFieldCache.put(result.getBaseName(), result);
			}
		}
		return result;
	}

	/**
	 * Looks for a FIELD named "<classifier base name>.<name>" in the vertex's field graph, and
	 * otherwise asks the library resolver. A resolver exception is only printed and leaves the
	 * result null.
	 */
	private Vertex retrieveField(Vertex vertex, String name) throws SecurityException, NoSuchFieldException, ClassNotFoundException,
			IOException
	{
		String nameField = vertex.getBaseName().concat(".").concat(name);
		Vertex result = vertex.getVertexField().findVertex(OntClass.FIELD, nameField);

		_out.println("\n+++ resolveField2/looking in field for field " + nameField);
		if (result != null)
		{

			_out.println("\n+++ resolveField2/found in field for field " + nameField);
		}
		else
		{
			_out.println("resolveField2/Looking in Jar File for  : " + nameField);

			try
			{
				result = _libraryResolver.resolveField(vertex.getBaseName(), name);
			}
			catch (ExternalResolverException e)
			{
				_out.println(e.getMessage());
			}
		}
		return result;
	}
	/**
	 * Only checks when one side is primitive: that side's mapped name from javaPrimitiveTypes must
	 * equal the other name exactly. When neither is primitive, the result is false. When both are,
	 * the first one's mapped name is compared with the second primitive name.
	 */
	protected boolean isBoxingConversion(String typeName1, String typeName2)
	{
		boolean isBoxing = false;
		String boxingType = null;
		String boxingTypeToCompare = null;
		if (isPrimitiveType(typeName1)) 
		{
			boxingType = javaPrimitiveTypes.get(typeName1);
			boxingTypeToCompare = typeName2;
		}
		else if (isPrimitiveType(typeName2))
		{
			boxingType = javaPrimitiveTypes.get(typeName2);
			boxingTypeToCompare = typeName1;
		}
		if (boxingType != null && boxingType.equals(boxingTypeToCompare))
		{
			isBoxing = true;
		}
		return isBoxing;
	}

	/**
	 * Returns the first CLASSIFIER the classifier walker yields; it logs and returns null when
	 * there is none.
	 */
	protected Vertex findContainingClassifier(Vertex vertex)
	{
		Vertex result = null;
		VertexWalker walker = new VertexWalker(new FindClassifierWalker(), vertex, _out);
		for (Vertex vertexTest : walker.getVertices())
		{
			if (vertexTest.getType() == OntClass.CLASSIFIER)
			{
				result = vertexTest;
				break;
			}
		}
		if (result == null)
		{
			_out.println("findContainingClassifier/Unable to find Classifier for : " + vertex);
		}
		return result;
	}

	/**
	 * Uses the same walker as findContainingClassifier but stops at the first TRANSFERTARGET. The
	 * log message is the same text as the classifier one.
	 */
	protected Vertex findContainingTransferTarget(Vertex vertex)
	{
		Vertex result = null;
		VertexWalker walker = new VertexWalker(new FindClassifierWalker(), vertex, _out);
		for (Vertex vertexTest : walker.getVertices())
		{
			if (vertexTest.getType() == OntClass.TRANSFERTARGET)
			{
				result = vertexTest;
				break;
			}
		}
		if (result == null)
		{
			_out.println("findContainingClassifier/Unable to find Classifier for : " + vertex);
		}
		return result;
	}

	protected int getIndentation(Vertex vertex)
	{
		// The INDENTATION property is converted by IntegerUtilities, including when it is absent.
		return IntegerUtilities.getValue(vertex.getProperty(VertexProperty.INDENTATION));
	}

	/**
	 * The classifier is mirrored into the local graph first, so the REFERENCES edge is added to
	 * the local copy. A name that does not resolve adds nothing.
	 */
	protected void addImport(String name, Vertex classifier) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException, SecurityException,
			NoSuchFieldException
	{

		Vertex vertexClassifier = classifier;
		vertexClassifier = getMirrorVertex(vertexClassifier, getLocalGraph());
		Vertex importVertex = resolveClassifier(name, vertexClassifier);
		if (importVertex != null)
		{
			vertexClassifier.addEdge(OntProperty.REFERENCES, importVertex);
		}

	}
	/**
	 * A null writer is ignored, and the current log writer is kept.
	 */
	protected void setLogWriter(PrintWriter out) {
		if (out != null) 
		{
			_out = out;
		}
	}

	/**
	 * Adds this run's _totalCount and _successCount to the totals stored on the main graph's
	 * status vertex. It prints both, writes the new totals back, and records the run-only counts
	 * on a local vertex named "<description>-<sourceName>". For example, stored 10/8 plus a run of
	 * 5/5 gives 15/13, a rate of 100*13/15 = 86 after integer division. A zero total reports 100.
	 */
	protected void setStatus(String sourceName, String description)
	{
		String name = StringUtilities.getValidQName(description);
		Vertex mainStatus = getMainGraph().findOrCreateVertex(OntClass.STATUS, name);
		int totalCount = _totalCount + IntegerUtilities.getValue(mainStatus.getProperty(VertexProperty.TOTAL_COUNT));
		int successCount = _successCount + IntegerUtilities.getValue(mainStatus.getProperty(VertexProperty.SUCCESS_COUNT));
		int totalRate = totalCount != 0 ? (100 * successCount / totalCount) : 100;
		// Flushed but not closed, because closing it would also close System.out.
		PrintWriter out = new PrintWriter(System.out);
		showStatus(out, description, totalRate, successCount, totalCount);
		out.flush();
		showStatus(_out, description, totalRate, successCount, totalCount);

		mainStatus.addProperty(VertexProperty.TOTAL_COUNT, Integer.toString(totalCount));
		mainStatus.addProperty(VertexProperty.SUCCESS_COUNT, Integer.toString(successCount));

		Vertex localStatus = getLocalGraph().findOrCreateVertex(OntClass.STATUS, name + "-" + sourceName);
		localStatus.addProperty(VertexProperty.TOTAL_COUNT, Integer.toString(_totalCount));
		localStatus.addProperty(VertexProperty.SUCCESS_COUNT, Integer.toString(_successCount));

		// The main status is mirrored into the local graph so the CALCULATED_BY edge can be added
		// from there to the local status.
		mainStatus = getMirrorVertex(mainStatus, getLocalGraph());
		mainStatus.addMirroredEdge(OntProperty.CALCULATED_BY, localStatus);

	}

	/**
	 * The parameter hides the _out field, so the caller chooses the destination. The bracketed
	 * values are the cumulative figures, and the unbracketed ones come from this run's counters.
	 */
	private void showStatus(PrintWriter _out, String description, int totalRate, int successCount, int totalCount)
	{
		int localRate = _totalCount != 0 ? (100 * _successCount / _totalCount) : 100;
		_out.println("***********************************");
		_out.println(description + " Summary");
		_out.println("Total        : " + _totalCount + "  \t[" + totalCount + "]");
		_out.println("Resolved     : " + _successCount + "  \t[" + successCount + "]");
		_out.println("Success Rate : " + localRate + " % \t[" + totalRate + " %]");
		_out.println("***********************************");
	}

	/**
	 * Only when a vertex has more than one EXTENDS edge are the edges to java.lang.Object deleted,
	 * together with their inverses; a single EXTENDS edge is left alone.
	 */
	protected void checkExtends(Vertex vertex)
	{
		if (vertex.getEdgeCount(OntProperty.EXTENDS) > 1)
		{
			CoreLogger.info(">>Edge/Multiple super classes : " + vertex);
			for (Edge edge : vertex.getEdges(OntProperty.EXTENDS))
			{
				CoreLogger.info(vertex + "-->" + edge.toString());
				if (edge.getTargetName().equals("java.lang.Object"))
				{
					vertex.deleteEdgeAndInverse(edge);
				}
			}
		}
	}

	/**
	 * Re-adds each edge of every custom view as a mirrored edge and then mirrors the view into the
	 * target graph. Clustering methods are mirrored without touching their edges.
	 */
	protected void copyCustomViews(Graph sourceField, Graph targetField)
	{
		Iterator<Vertex> iter = sourceField.getIterator(OntClass.CUSTOMVIEW);
		while (iter.hasNext())
		{
			Vertex vertex = iter.next();
			Iterator<Edge> iter2 = vertex.getEdgeIterator();
			while (iter2.hasNext())
			{
				Edge edge = iter2.next();
				vertex.addMirroredEdge(edge.getEdgeType(), edge.getTargetVertex());
			}
			getMirrorVertex(vertex, targetField);
		}

		Iterator<Vertex> iter1 = sourceField.getIterator(OntClass.CLUSTERINGMETHOD);
		while (iter1.hasNext())
		{
			Vertex vertex = iter1.next();
			getMirrorVertex(vertex, targetField);
		}
	}

	/**
	 * Re-adds each edge of the given property as a mirrored traced relation, keeping the edge's
	 * trace.
	 */
	protected void mirrorEdges(Vertex vertex, OntProperty prop)
	{
		for (Edge edge : vertex.getEdges(prop))
		{
			vertex.addMirroredTracedRel(edge.getEdgeType(), edge.getTargetVertex(), edge.getTrace());
		}
	}






	/**
	 * Collects classifiers whose CATEGORY is ROOT; it returns an empty array when there are none.
	 */
	protected Vertex[] getRootClassifierVertex(Graph graph) throws ClassNotFoundException
	{
		ArrayList<Vertex> list = new ArrayList<Vertex>();
		Iterator<Vertex> iter = graph.getIterator(OntClass.CLASSIFIER);
		while (iter.hasNext())
		{
			Vertex vertex = iter.next();
			if (vertex.testProperty(VertexProperty.CATEGORY, ROOT))
			{
				list.add(vertex);
			}
		}
		return list.toArray(new Vertex[0]);
	}


	/**
	 * Walks the classifier with ExternalReverseVariableSelector and caches every field and
	 * classifier it reaches.
	 */
	protected void setContainingClassifier(Vertex classifierVertex)
	{
		_containingClassifier = classifierVertex;

		ExternalReverseVariableSelector matcher = new ExternalReverseVariableSelector(this, null);
		// resolve classes and fields
		VertexWalker walker = new VertexWalker(matcher, classifierVertex, _out);
		for (Vertex vertexNext : walker.getVertices())
		{

			if (vertexNext.getType() == OntClass.FIELD)
			{
				Vertex vertexClassifier = vertexNext.getFirstVertex(OntProperty.VARIABLE_DEFINED_BY);
				Vertex vertexClassifierNext;
				String prefix = "";
				// Builds a prefix from the field's classifier outward, leaving out the outermost
				// classifier. For a field x in C, where C is inside B and B is inside top-level A,
				// the loop gives "C." and then "B.C.", so the key is "B.C.x". A field of a
				// top-level class gets the key "x".
				while (vertexClassifier != null)
				{
					vertexClassifierNext = vertexClassifier.getFirstVertex(OntProperty.CLASSIFIER_DEFINED_BY);
					if (vertexClassifierNext != null)
					{
						prefix = vertexClassifier.getProperty(VertexProperty.VARIABLE_NAME).concat(".").concat(prefix);
					}
					vertexClassifier = vertexClassifierNext;
				}
				String name = vertexNext.getProperty(VertexProperty.VARIABLE_NAME);
				if (name != null)
				{
					// Each field is cached under three keys: the prefixed name, its full base
					// name, and the last segment of its base name.
					_externalFieldCache.put(prefix.concat(name), vertexNext);
					_externalFieldCache.put(vertexNext.getBaseName(), vertexNext);
					_externalFieldCache.put(StringUtilities.substringAfterLast(vertexNext.getBaseName(), "."), vertexNext);
				}
			}

			else if (vertexNext.getType() == OntClass.CLASSIFIER)
			{
				// Classifiers are cached under their variable name, full base name and simple
				// name, which are the same kinds of keys resolveClassifier-style lookups use.
				_externalClassCache.put(vertexNext.getProperty(VertexProperty.VARIABLE_NAME), vertexNext);
				_externalClassCache.put(vertexNext.getBaseName(), vertexNext);
				_externalClassCache.put(StringUtilities.substringAfterLast(vertexNext.getBaseName(), "."), vertexNext);
			}
		}
	}

	/**
	 * Reads only the field cache. On a hit, the field is mirrored into the local graph together
	 * with its type and value edges; on a miss, it returns null.
	 */
	protected Vertex resolveExternalField(String name)
	{
		Vertex vertex = null;
		Vertex cachedVertex = _externalFieldCache.get(name);
		if (cachedVertex != null)
		{
			vertex = mirrorFieldAndData(cachedVertex);
		}
		return vertex;
	}

	/**
	 * Copies only the first DATA_TYPE_DEFINED_BY edge and the first VALUE_CALCULATED_BY edge. Each
	 * target is mirrored too, so the local copy points at local vertices.
	 */
	private Vertex mirrorFieldAndData(Vertex fieldVertex)
	{
		Vertex vertexNext = getMirrorVertex(fieldVertex, getLocalGraph());
		Edge typeEdge = fieldVertex.getFirstEdge(OntProperty.DATA_TYPE_DEFINED_BY);
		if (typeEdge != null)
		{
			vertexNext.addEdge(typeEdge.getEdgeType(), getMirrorVertex(typeEdge.getTargetVertex(), getLocalGraph()));
		}
		Edge valueEdge = fieldVertex.getFirstEdge(OntProperty.VALUE_CALCULATED_BY);
		if (valueEdge != null)
		{
			vertexNext.addEdge(valueEdge.getEdgeType(), getMirrorVertex(valueEdge.getTargetVertex(), getLocalGraph()));
		}
		return vertexNext;
	}


	/**
	 * Returns the vertex itself when it has a type; otherwise it returns the last vertex of the
	 * overwrites walk. A null input gives null.
	 */
	protected Vertex getVarDefinition(Vertex vertex)
	{
		Vertex result = null;
		if (vertex != null)
		{
			if (vertex.getFirstVertex(OntProperty.DATA_TYPE_DEFINED_BY) != null)
			{
				result = vertex;
			}
			else
			{
				// carefull with the referenced_by
				VertexWalker walker = new VertexWalker(new OverwritesWalker(this), vertex, _out);
				result = walker.getLastVertex();
			}
		}
		return result;
	}

	protected ExternalLibraryResolver getLibraryResolver()
	{
		return _libraryResolver;
	}
	protected PrintWriter getLogWriter() {
		return _out;
	}

	/**
	 * Public counterpart of setLogWriter; a null writer is likewise ignored.
	 */
	public void setLog(PrintWriter out) {
		if (out != null) 
		{
			_out = out;
		}
	}


}
