/*
 * Turns a parsed program tree of ASTElement nodes into a graph of typed vertices. Each statement
 * becomes a vertex, and each vertex is linked to the vertex of the statement before it by sequence
 * edges. walkLogic walks an element's children and hands each to processRule or processElement;
 * buildLogicComponent then picks a builder by element name, and the builders call walkLogic again
 * on nested blocks. getPrevVertex and getProperty decide which vertex a new one hangs from and
 * with which edge kind. Type names go through resolveClassifier's chain of lookups and are
 * mirrored into the local graph. mapVertex, _localGraph and _containingClassifier are shared by
 * every step, and walkVertexMap is meant to run after the walk has filled mapVertex.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.stream.NullOutputStream;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.tracing.VertexNameGenerator;
import com.midadex.framework.vertex.tracing.VertexNameGeneratorImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.SAXException;

/**
 * Abstract base that keeps the graph-building state: the element-to-vertex map, the graphs, the
 * classifier context and the resolution caches. getLocalGraph() is dereferenced without a null
 * check throughout, so _localGraph must be set before any build or walk method runs.
 */
abstract class VertexFunctionalViews implements CoreConstants {
	
	//~ Static fields/initializers ////////////////////////////////////////////

	private static final TreeResolverConfig trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);

	// ~ Instance fields ////////////////////////////////////////////////////////
	
	protected final Map<ASTElement,Vertex> mapVertex = new HashMap<>();
	/**
	 * Passed along with each message to the CoreLogger unique* calls and the uniqueWarning calls,
	 * so those calls can be given this object's message history.
	 */
	protected final Set<String> errorMessages = new HashSet<>();

	/**
	 * Root classifier of the unit being modelled, returned by getRootClassVertex; addMethod
	 * attaches methods and constructors to it, and addLocalField prefixes field names with its
	 * base name.
	 */
	protected                 Vertex                                                          _mainClassVertex       = null;
	/**
	 * Classifier that serves as the context for type resolution. findTypeReference returns null
	 * when it is unset, while addUnresolvedType, processXMLChild and setSuperType dereference it
	 * directly.
	 */
	protected                 Vertex                                                          _containingClassifier  = null;
	/**
	 * Per-context cache: for each classifier vertex, maps a simple or dotted type name to the
	 * vertex it resolved to. It is written only by setCachedClassifier, and only after a
	 * successful resolve, so failed names are looked up again on every call.
	 */
	protected final           Map<Vertex, ConcurrentHashMap<String, Vertex>>  _resolvedClassifierMap = new ConcurrentHashMap<>();
	/**
	 * findPackage and resolveClassifier's final step check this for null, but checkPackage,
	 * checkForJavaLang, findWildcardImport and findTypeReference call it directly, so it has to be
	 * set before those paths run.
	 */
	protected                 ExternalLibraryResolver                                         _libraryResolver       = null;
	/**
	 * Looked up by the element's text attribute in addMethod for entry-type methods; a miss falls
	 * back to _mainClassVertex.
	 */
	protected                 HashMap<String, Vertex>                                         _mapClassifier         = new HashMap<>();
	/**
	 * Starts as a writer over a NullOutputStream, so println calls need no null check.
	 */
	protected                 PrintWriter                                                     _out                   = new PrintWriter(new NullOutputStream());
	protected final           Map<String, Vertex>                                             _externalFieldCache    = new ConcurrentHashMap<>();
	protected final           Map<String, Vertex>                                             _externalClassCache    = new ConcurrentHashMap<>();
	protected                 int                                                             _totalCount            = 0;
	protected                 int                                                             _successCount          = 0;

	/**
	 * Keys are the eight primitive names plus "void". Because isPrimitiveType only checks keys,
	 * "void" counts as primitive and gets a classifier vertex in checkForPrivitive.
	 */
	protected static final    Map<String, String>                                             javaPrimitiveTypes;
	/**
	 * Maps each primitive to the primitives it can widen to, in widening order. boolean and double
	 * have no entry, and char is not listed under byte or short.
	 */
	protected static final    Map<String, ArrayList<String>>                                  _primitiveWideningMap;

	/**
	 * The main graph is searched for fully qualified classifiers and packages; every vertex
	 * created here goes into _localGraph instead.
	 */
	protected Graph _mainGraph = null;
	protected Graph _localGraph = null;
	
	/**
	 * Set once by setAllClassesPopulated and never cleared here. resolveClassifier runs its
	 * implicit-import and same-package lookups only when it is true.
	 */
	protected boolean _allClassesPopulated = false;

	static {

		// Created as a ConcurrentHashMap so the static tables can be read from several threads
		// once the class has been initialised.
		javaPrimitiveTypes = new ConcurrentHashMap<>(); //initialize

		javaPrimitiveTypes.put("byte", "java.lang.Byte");
		javaPrimitiveTypes.put("short", "java.lang.Short");
		javaPrimitiveTypes.put("int", "java.lang.Integer");
		javaPrimitiveTypes.put("long", "java.lang.Long");
		javaPrimitiveTypes.put("float", "java.lang.Float");
		javaPrimitiveTypes.put("double", "java.lang.Double");
		javaPrimitiveTypes.put("char", "java.lang.Character");
		javaPrimitiveTypes.put("boolean", "java.lang.Boolean");
		javaPrimitiveTypes.put("void", "void");
		
		_primitiveWideningMap = new ConcurrentHashMap<>();

		// Each list below is a primitive's widening targets. For example, "short" maps to int,
		// long, float and double, and "float" maps only to double.
		ArrayList<String> byteWidening = new ArrayList<>();

		byteWidening.add("short");
		byteWidening.add("int");
		byteWidening.add("long");
		byteWidening.add("float");
		byteWidening.add("double");
		_primitiveWideningMap.put("byte", byteWidening);

		ArrayList<String> shortWidening = new ArrayList<>();

		shortWidening.add("int");
		shortWidening.add("long");
		shortWidening.add("float");
		shortWidening.add("double");
		_primitiveWideningMap.put("short", shortWidening);

		ArrayList<String> charWidening = new ArrayList<>();

		charWidening.add("int");
		charWidening.add("long");
		charWidening.add("float");
		charWidening.add("double");
		_primitiveWideningMap.put("char", charWidening);

		ArrayList<String> intWidening = new ArrayList<>();

		intWidening.add("long");
		intWidening.add("float");
		intWidening.add("double");
		_primitiveWideningMap.put("int", intWidening);

		ArrayList<String> longWidening = new ArrayList<>();

		longWidening.add("float");
		longWidening.add("double");
		_primitiveWideningMap.put("long", longWidening);

		ArrayList<String> floatWidening = new ArrayList<>();

		floatWidening.add("double");
		_primitiveWideningMap.put("float", floatWidening);
	}

	// ~ Methods ////////////////////////////////////////////////////////////////

	protected Vertex getRootClassVertex() {
		return _mainClassVertex;
	}
	
	/**
	 * Mark a boolean that all classes have been successfully parsed and populated.
	 * This is used in resolving classifiers in my imports.
	 */
	public void setAllClassesPopulated() {
		// One-way switch. Before it is called, resolveClassifier skips the package-based lookups,
		// so simple names from wildcard-imported or same-package classes may stay unresolved.
		_allClassesPopulated = true;
	}
	
	/**
	 * Returns the graph object for the entire modeled system.
	 */
	public Graph getMainGraph() {
		return _mainGraph;
	}
	
	/**
	 * Returns the graph object that contains the localized classifier being modeled.
	 */
	public Graph getLocalGraph() {
		return _localGraph;
	}

	protected Vertex getContainingClassifier() {
		return _containingClassifier;
	}

	/**
	 * Entry point of the tree walk. A null element is tolerated because callers pass getFirstChild
	 * results that may be absent. Children carrying a "rule" attribute collapse into one process
	 * vertex per rule name; all others go through processElement, which calls back into walkLogic,
	 * so the walk is depth-first in document order.
	 */
	public void walkLogic(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		if (elem != null) {
			for (ASTElement child : elem.getChildren()) {
				if (child.hasAttribute("rule")) {
					processRule(child);
				} else {
					processElement(nameGenerator, child);
				}
			}
		}
	}

	// This method is invoked to turn the vertex map into a sequential / flow path.
	public void walkVertexMap() {
		// Records rule names already handled, so that each multi-element rule is linked only once,
		// from its topmost element. HashMap key order is unspecified, so which element of a rule
		// is seen first varies, but the climb below makes the result the same.
		Set<String> processedRules = new HashSet<>();
		
		for (ASTElement elem : mapVertex.keySet()) {
			if (elem.hasAttribute("rule")) {
				String ruleName = elem.getAttribute("rule");
				
				if (processedRules.contains(ruleName)) continue;
				
				processedRules.add(ruleName);
				
				// Climbs to the outermost ancestor that carries the same rule name, so that the
				// rule is linked from its top element rather than an inner part.
				while (elem.getParent() != null) {
					if (!elem.getParent().testAttribute("rule", ruleName)) break;
					
					elem = elem.getParent();
				}
			}
			// Looks for the block whose successor should follow elem. It walks outward through
			// enclosing if/for elements, skipping any with no next sibling. An if/for followed by
			// "break" jumps to the enclosing for. The walk stops at the first if/for that has a
			// non-break successor.
			ASTElement ancestor = elem;
			
			// Example: a statement inside an if whose next sibling is an assignment stops with
			// ancestor set to that if. If the if has no next sibling, the loop moves to the next
			// if/for outward. If no "for" encloses a break case, getFirstAncestor yields null and
			// the loop ends.
			while (ancestor != null && ancestor.hasAncestor("if", "for")) {
				ancestor = ancestor.getFirstAncestor("if", "for");
				if (!ancestor.hasNextElement()) continue;
				if (!ancestor.getNext().testName("break")) break;
				ancestor = ancestor.getFirstAncestor("for");
			}
			
			// lhs and rhs parts are mapped to the vertices of their parent assignment, so the
			// assignment element is used as the source.
			if (elem.testName("rhs", "lhs")) {
				elem = elem.getParent();
			}
			
			// When elem has no if/for ancestor and was not moved, ancestor is still elem and
			// nothing is linked; fall-through edges are only added for statements inside blocks.
			if (ancestor != null && !ancestor.equals(elem)) {
				ASTElement next = ancestor.getNext();
				if (next != null) {
					Vertex vTarget = mapVertex.get(next);
					if (vTarget != null) {
						Vertex vSource = mapVertex.get(elem);
						if (vSource != null) {
							// The empty branches leave the graph as is in five cases: the target
							// is a variable the source already calculates, two processes already
							// in sequence, a self-link, a source with both true and false
							// branches, or a source with a sequence edge already. Only otherwise
							// does the source get a NEXT_IN_SEQUENCE edge to the statement after
							// the block.
							if ((vTarget.getType().equals(OntClass.VARIABLE)) && (vSource.hasEdge(OntProperty.CALCULATES_VALUE_OF))) {
							} else if ((vSource.getType().equals(OntClass.PROCESS)) && (vTarget.getType().equals(OntClass.PROCESS)) && (vSource.hasEdge(OntProperty.NEXT_IN_SEQUENCE))) {
							} else if (vSource.equals(vTarget)){	
							} else if (	(vSource.hasEdge(OntProperty.NEXT_IN_SEQUENCE_IF_TRUE)) &&
										(vSource.hasEdge(OntProperty.NEXT_IN_SEQUENCE_IF_FALSE))) {
							} else if (vSource.hasEdge(OntProperty.NEXT_IN_SEQUENCE)) {
							} else {
								vSource.addEdge(OntProperty.NEXT_IN_SEQUENCE, vTarget);
							}
						}
					}
				}
			}
		}

		// Clean-up pass over decision vertices. A decision that has both a true and a false branch
		// loses its plain sequence edges together with their inverses. Any decision left with no
		// forward edge is deactivated.
		for (Vertex vertex : getLocalGraph().getVertexList(OntClass.COMPUTATIONALLOGIC)) {
			if  (	(vertex.hasEdge(OntProperty.NEXT_IN_SEQUENCE_IF_TRUE)) &&
					(vertex.hasEdge(OntProperty.NEXT_IN_SEQUENCE_IF_FALSE))) {
				for (Edge e : vertex.getEdges()) {
					if (e.getEdgeType().equals(OntProperty.NEXT_IN_SEQUENCE)) {
						vertex.deleteEdgeAndInverse(e);
					}
				}			
			}
			if (!vertex.hasForwardEdge()) {
				vertex.deactivate();
			}
		}
	}
	
	/*
 	This method processes the rules in the AST and assigns 
 	the mapVertex mappings for the constructs in the rule
 	*/
	
	private Vertex processRule(ASTElement elem) {
		// One PROCESS vertex per rule name is reused across calls. Only when it is first created
		// does it get a position and an edge from the previous vertex; every call maps all
		// descendants that carry the same rule name to it.
		String name = elem.getAttribute("rule");
		Vertex result = getLocalGraph().findVertex(OntClass.PROCESS, name);
	
		if (result == null) {
			result = addVertex(elem, OntClass.PROCESS, name);
			result.setProperty(VertexProperty.POSITION, elem.getAttribute("line-number"));
			
			Vertex vertexPrevious = getPrevVertex(elem);
			if (vertexPrevious != null) {
				vertexPrevious.addEdge(getProperty(elem, vertexPrevious, result), result);
			}
		}
		if (result != null) {
			for (ASTElement item : elem.getDescendantsOrSelf() ) {
				if (item.testAttribute("rule", name)) {
					mapVertex.put(item, result);
				}
			}
		}
		return result;
	}
	
	/**
	 * Skips declarative and no-op element kinds. A built vertex is linked from the previous vertex
	 * unless both are the same vertex, so no self-loop is added. Children are then walked, and
	 * finally elem is mapped; a null build is only logged.
	 */
	private Vertex processElement(VertexNameGenerator nameGenerator, 
			ASTElement elem) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		Vertex result = null;
		if (!elem.testName("definition", "directive", "comments", "returns", "options", "variable-assignment", "include", "end-include", "no-operation")) {
			result = buildLogicVertex(elem, nameGenerator);
			if (result != null) {
				Vertex vertexPrevious = getPrevVertex(elem);
				if (vertexPrevious != null) {
					OntProperty prop = getProperty(elem, vertexPrevious, result);
					if (!vertexPrevious.equals(result)) {
						vertexPrevious.addEdge(prop , result);
					}
				}
				walkLogic(elem, nameGenerator);
				mapVertex.put(elem, result);
			} else {
				CoreLogger.debug("Unable to find reference for instruction 1 : " + elem.getName() + " :: " + elem.getAttribute("id"));
			}			
		}
		return result;		
	}

	// Returns the vertex corresponding to the order / previous object
	// in the AST. If no such vertex exists, the missing mapping is reported
	// and null is returned.
	private Vertex getPrevVertex(ASTElement elem) {
		// Finds the vertex a new element hangs from. Definitions, directives, includes and images
		// before it are skipped. A "then" sibling is replaced by its parent, so the statement
		// after an if's then-block links from the if. If a previous sibling exists but is
		// unmapped, null is returned without trying parents. With no previous sibling, the nearest
		// mapped ancestor is used, so the first statement of a block links from its container.
		ASTElement prev = elem.getPrevious();
		while (prev != null) {
			if (prev.testName("definition", "directive", "include", "image")) {
				prev = prev.getPrevious();
			} else {
				break;
			}
		}

		// Example: an else-if whose previous sibling is the "then" block resolves to the enclosing
		// if element, and that element is mapped to the if vertex.
		if (prev != null && prev.testName("then"))
			prev = prev.getParent();

		if (prev != null && mapVertex.containsKey(prev)) {
			return mapVertex.get(prev);
		} else {
			if (prev != null)
				reportMissingMapping(prev);
			else {
				ASTElement parent = elem.getParent();
				while (parent != null) {
					if (mapVertex.containsKey(parent))	{
						return mapVertex.get(parent);
					} else {
						parent = parent.getParent();
					}
				}
				reportMissingMapping(elem);
			}
		}
		return null;
	}


	private void reportMissingMapping(ASTElement prev){
		CoreLogger.debug("Unmapped Element : " + prev);
	}

	/**
	 * Picks the edge kind from v1 to v2. An existing edge between them keeps its type, so repeated
	 * links keep the same kind. Otherwise the rules apply in order. For example, the first
	 * statement of a then-block, hanging from a non-module if vertex, gets
	 * NEXT_IN_SEQUENCE_IF_TRUE, while a later statement whose previous sibling is an eq-assign
	 * gets NEXT_IN_SEQUENCE.
	 */
	private OntProperty getProperty(ASTElement elem, Vertex v1, Vertex v2) {
		for (Edge e1 : v1.getEdges()) {
			if (e1.getTargetVertex().equals(v2)) {
				return e1.getEdgeType();
			}
		}
		if ((elem.hasPrevious()) && (elem.getPrevious().testName("if", "eq-assign", "executable-identifier"))) {
			return OntProperty.NEXT_IN_SEQUENCE;
		} else if (v1.hasTypeOf(OntClass.MODULE)) {
			return OntProperty.CONTAINS;
		} else if ((v1.hasTypeOf(OntClass.TRANSFERTARGET)) && (v2.hasTypeOf(OntClass.MODULE))) {
			return OntProperty.CONTAINED_BY;
		} else if (elem.hasParent("then")) {
			return OntProperty.NEXT_IN_SEQUENCE_IF_TRUE;
		} else if (elem.hasParent("else")) {
			return OntProperty.NEXT_IN_SEQUENCE_IF_FALSE;
		}
		return OntProperty.NEXT_IN_SEQUENCE;
	}

	// ~ helper methods ///////////////////////////////////////////////////////

	protected Vertex buildLogicVertex(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		if (elem != null) {
			Vertex vertexCurrent = buildLogicComponent(elem, nameGenerator);
	 		if (vertexCurrent != null) {
	 			if (!elem.testName("if")) {
	 				Vertex vertexPrevious = getPrevVertex(elem);
	 				if ((vertexPrevious != null) && (!vertexPrevious.equals(vertexCurrent))){
						vertexPrevious.addTracedRel(getProperty(elem, vertexPrevious, vertexCurrent), vertexCurrent, elem.getNearestTrace());
	 				}
	 			}
	 			Vertex vertexPrevious = getPrevVertex(elem);
				if (vertexPrevious != null) {
					OntProperty prop = getProperty(elem, vertexPrevious, vertexCurrent);
					if (!vertexPrevious.equals(vertexCurrent)) {
						vertexPrevious.addTracedRel(prop, vertexCurrent, elem.getNearestTrace());
					}
					addComment(vertexCurrent, elem);
				}
	 		}
	 		return vertexCurrent;
		}
		return null;
	}

	protected void addComment(Vertex result, ASTElement elem) {
		// Calls trim directly on getAttribute's result, as other methods here do, so an absent
		// comment must come back as an empty string. The text is encoded with internalEncode
		// before it goes inside the XML attribute.
		String comment = elem.getAttribute("comment").trim();
		if (comment.length() != 0) {
			result.setXMLDescription("source-text", "<comment text=\"" + StringUtilities.internalEncode(comment) + "\" />");
		}
	}

	/**
	 * An identifier counts as a directive only when its single child is ++ or --, for example i++.
	 * A bare identifier with no children returns false. Other elements qualify by name alone.
	 */
	protected boolean isComputionalDirective(ASTElement elem) {
		if (elem.testName("identifier") && ( elem.getChildren().size() == 1)) {
			if (elem.getFirstChild("plus-plus") != null) {
				return true;
			}
			if (elem.getFirstChild("minus-minus") != null) {
				return true;
			}
			return false;
		}
		return elem.testName(	
				"dot", 
				"executable-identifier", 
				"plus", 
				"plus-equals", 
				"number", 
				"slash",
				"asterisk", 
				"caret", 
				"new-class", 
				"single-quoted-string");
	}

	/**
	 * Returns null when the element has no id. Otherwise it uses the parent's nearest trace, or
	 * the element's own when it is the root; buildComputationalDirective repeats the same choice
	 * inline.
	 */
	protected GraphTrace getTrace(ASTElement elem) {
		if (!elem.hasAttribute("id"))
			return null;

		if (elem.getParent() == null) {
			return elem.getNearestTrace();
		} else {
			return elem.getParent().getNearestTrace();
		}
	}

	protected Vertex buildContinue(ASTElement elem,
			VertexNameGenerator nameGenerator)
					throws UnsupportedEncodingException,
					ParserConfigurationException, SAXException, IOException,
					ClassNotFoundException {

		final Vertex vertexCurrent = addVertex(elem, nameGenerator, OntClass.CONTINUE);
		return vertexCurrent;
	}

	protected Vertex buildBreak(ASTElement elem, VertexNameGenerator nameGenerator)
			throws UnsupportedEncodingException, ParserConfigurationException,
			SAXException, IOException, ClassNotFoundException {

		final Vertex vertexCurrent = addVertex(elem, nameGenerator, OntClass.BREAK);

		if (elem.hasAttribute("label")) {
			vertexCurrent.addProperty(VertexProperty.LABEL, elem.getAttribute("label"));
		}
		return vertexCurrent;
	}

	/**
	 * Creates a LOOP vertex tagged with the element name and walks only the body child; the body's
	 * statements link back to the loop through getPrevVertex's ancestor search.
	 */
	protected Vertex buildDoLoop(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		final Vertex vertexCurrent = addVertex(elem, nameGenerator, OntClass.LOOP);
		vertexCurrent.addProperty(VertexProperty.TYPE, elem.getName());

		ASTElement body = elem.getFirstChild("body");
		walkLogic(body, nameGenerator);
		return vertexCurrent;
	}

	protected void buildCase(ASTElement catchElem, Vertex vertexCurrent, VertexNameGenerator nameGenerator) {
	}

	/**
	 * A null element yields an empty string rather than an empty display-text tag, so callers can
	 * pass a missing child.
	 */
	protected String getDisplayText(ASTElement elem) {
		if (elem != null) {
			return "<display-text text=\"" + StringUtilities.internalEncode(elem.resolveBinaryTree(trc)) + "\" />";
		} 
		return "";
	}

	/**
	 * Wraps a deep clone in a variable_calculation element, strips every comment attribute, and
	 * renames executable-identifier to method before serialising. The edits are made on the tree
	 * under the new wrapper. Unlike getLogicXMLAndAssignRelations, no typing walk happens and no
	 * edges are added. A null element gives an empty variable_calculation tag.
	 */
	protected String getLocalLogicXMLAndAssignRelations(ASTElement elem,
			Vertex vertex) {
		if (elem != null) {
			ASTElement clone = elem.createElement("variable_calculation");
			clone.appendChild(elem.clone(true));

			for (ASTElement var : clone.getDescendantsOrSelf()) {
				var.removeAttribute("comment");
			}

			for (ASTElement var : clone
					.getDescendantsOrSelf("executable-identifier")) {
				var.renameElement("method");
			}
			return clone.serialize();
		} else
			return "<variable_calculation />";
	}

	protected void addDimension(Vertex vertex, ASTElement elem)
			throws ClassNotFoundException, IOException {
		// The dimension is the count of left-bracket children; for example, an element with two
		// such children stores "2".
		vertex.addProperty(VertexProperty.DIMENSION, Integer.toString(elem
				.getChildren("left-bracket").size()));
	}

	/**
	 * Joins the text of every child of the first modifier element with commas, for example
	 * "public,static". No property is added when there is no modifier child.
	 */
	protected void addModifiers(Vertex vertexCurrent, ASTElement elemType)
			throws ClassNotFoundException, IOException {
		StringBuffer sb = new StringBuffer();

		ASTElement modifiers = elemType.getFirstChild("modifier");
		if (modifiers != null) {
			List<ASTElement> modifierList = modifiers.getChildren();
			for (int p = 0; p < modifierList.size(); p++) {
				if (p != 0)
					sb.append(",");
				sb.append(modifierList.get(p).getAttribute("text"));
			}
			vertexCurrent.addProperty(VertexProperty.MODIFIER, sb.toString());
		}
	}

	
	protected String getGuardCondition(String prefix, ASTElement elem, VertexNameGenerator nameGenerator ) {
		// Text from the name generator takes priority, and the rendered subtree is used only when
		// it returns null. For prefix "while" and condition text c, the result is a display-text
		// tag with text "while (" + encoded c + ")". The prefix itself is not encoded.
		String text = nameGenerator.getDisplayGuardCondition(elem);
		if (text == null) {
			if (elem != null) {
				text = elem.resolveBinaryTree(trc);
			}
		}
		return "<display-text text=\"" + prefix + " (" 
				+ StringUtilities.internalEncode(text) + ")\" />";
	}

	/**
	 * Creates the transfer target vertex for a method signature together
	 * with the vertices of its parameters.
	 */
	protected Vertex processMethodSignature(ASTElement elem, 
			Vertex vertexAbstractMethod) throws ClassNotFoundException, 
			IOException, ParserConfigurationException, SAXException {
		// The signature uses simple type names. For example, base name a.B.run with parameter
		// types java.lang.String and int gives a.B.run(String,int), and the second parameter named
		// count becomes a.B.run(String,int):count.1.
		StringBuffer sb = new StringBuffer();
		List<ASTElement> parms = getParameterTypes(elem, vertexAbstractMethod.getBaseName());
		for (ASTElement typeElem : parms) {
			if (sb.length() != 0) sb.append(",");
			String type = typeElem.getAttribute("text");
			if (type.contains(".")) {
				type = StringUtilities.substringAfterLast(type, ".");
			}
			sb.append(type);			
		}
		String methodName = vertexAbstractMethod.getBaseName().concat("(").concat(sb.toString()).concat(")");
		Vertex vertexMethod = addVertex(elem, OntClass.TRANSFERTARGET, methodName);
		if (elem.hasAttribute("modifier")) {
			vertexMethod.addProperty(VertexProperty.MODIFIER, elem.getAttribute("modifier"));
		}
		vertexAbstractMethod.addTracedRel(OntProperty.DEFINES, vertexMethod, elem.getNearestTrace());
		
		Vertex vertexVar = null;

		Vertex prevVertex = vertexMethod;
		for (int p = 0; p < parms.size(); p++) {
			ASTElement typeElem = parms.get(p);
			// The name is taken as the sibling after the type element that getParameterTypes
			// returned.
			ASTElement nameElem = typeElem.getNext();

			String nameVar = nameElem.getAttribute("text");

			vertexVar = addVertex(nameElem, OntClass.PARAMETER, methodName + ":"
					+ nameVar + "." + p);

			vertexVar.addProperty(VertexProperty.VARIABLE_NAME, nameVar);
			vertexVar.addProperty(VertexProperty.DIMENSION, Integer.toString(typeElem.getChildren("left-bracket").size()));

			vertexVar.setXMLDescription("logic-model",
					getLocalLogicXMLAndAssignRelations(typeElem, vertexVar));

			// Parameters whose type does not resolve still get a vertex but are left out of the
			// NEXT_PARAMETER chain and of the method's DEFINES_VARIABLE edges; the chain runs from
			// the method through the resolved parameters in order.
			Vertex vertexType = findTypeReference(typeElem);
			if (vertexType != null) {			
				vertexType.addProperty(VertexProperty.MODIFIER, "predefined");		
				prevVertex.addTracedRel(OntProperty.NEXT_PARAMETER, vertexVar,
						nameElem.getNearestTrace());
				prevVertex = vertexVar;

				vertexMethod.addTracedRel(OntProperty.DEFINES_VARIABLE, vertexVar, nameElem.getNearestTrace());
				vertexVar.addTracedRel(OntProperty.DATA_TYPE_DEFINED_BY, vertexType, typeElem.getNearestTrace());
			} else {
				CoreLogger.debug("processMethodSignature/Type not found : "	+ typeElem);
			}
		}
		return vertexMethod;
	}

	/**
	 * This function is used to return the method signature for the
	 * transfer-target that is defined and returns an AST list of the 
	 * parameter types defined in the signature.
	 */	

	protected List<ASTElement> getParameterTypes(ASTElement method, String methodName) {
		// For each parameter child, a "definition" contributes its first identifier; any other
		// first child is taken as the type only when a name follows it. Malformed parameters are
		// warned about and skipped, so the list can be shorter than the parameter count.
		ArrayList<ASTElement> list = new ArrayList<>();
		
		for (ASTElement elem : method.getChildren("parameter")) {
			ASTElement typeElem = elem.getFirstChild();
			if (typeElem != null) {
				if (typeElem.testName("definition")) {
					ASTElement nameElem = typeElem.getFirstChild("identifier");

					if (nameElem != null) {
						list.add(nameElem);
					} else {
						CoreLogger.uniqueWarning("getParameterTypes/Invalid AST construct : "
								+ method.getID(), errorMessages);
					}
				} else {
					ASTElement nameElem = typeElem.getNext();

					if (nameElem != null) {
						list.add(typeElem);
					} else {
						CoreLogger.uniqueWarning("getParameterTypes/Invalid AST construct : "
								+ method.getID(), errorMessages);
					}
				}
			}
		}
		return list;
	}

	/**
	 * The branch order matters. An element whose text is "." is renamed to dot in the live tree
	 * before its dotted expression is resolved, so the AST is changed as a side effect. The last
	 * two branches both fall back to the element's own text.
	 */
	protected String extractToNonBinaryTreeType(ASTElement elem) {
		if (elem.testName("identifier")) {
			return elem.getAttribute("text");
		} else if (elem.getAttribute("text").equals(".")) {
			elem.renameElement("dot");
			return elem.resolveDottedExtression();
		} else if (elem.testName("dot", "pointer")) {
			return elem.resolveDottedExtression();
		} else if (elem.testName("type-definition")
				&& (elem.getFirstChild("dot") != null)) {
			return elem.getFirstChild("dot").resolveDottedExtression();
		} else if (elem.testName("type-definition")
				&& (elem.getFirstChild("type-definition") != null)) {
			return elem.getFirstChild("type-definition")
					.resolveDottedExtression();
		} else if (elem.getFirstChild("identifier") != null) {
			return elem.getFirstChild("identifier").getAttribute("text");
		} else if (elem.getFirstDescendantOrSelf("identifier") == null) {
			return elem.getAttribute("text");
		} else {
			return elem.getAttribute("text");
		}
	}

	protected Vertex checkForInnerClass(String name, Vertex vertex) {
		// Inner classes are looked up in the enclosing classifier's own graph under Outer.Inner;
		// for example, base a.b.C and name D give a.b.C.D.
		return vertex.getVertexField().findVertex(OntClass.CLASSIFIER, vertex.getBaseName().concat(".").concat(name));		
	}

	/**
	 * Treats the literals true, false and null as never being class names, so resolveClassifier
	 * returns no classifier for them.
	 */
	protected boolean reservedName(String name) {
		if (name.equals("true")) {
			return true;
		}
		if (name.equals("false")) {
			return true;
		}
		if (name.equals("null")) {
			return true;
		}
		return false;
	}


	protected void setCachedClassifier(String name, Vertex vertex, Vertex resolvedVertex) {
		// Creates the inner map on first use. The check-then-put is not atomic, so two threads can
		// each create a map for the same classifier.
		ConcurrentHashMap<String, Vertex> resolvedMap = _resolvedClassifierMap.get(vertex);
		if (resolvedMap == null) {
			resolvedMap = new ConcurrentHashMap<>();
			_resolvedClassifierMap.put(vertex, resolvedMap);
		}
		resolvedMap.put(name, resolvedVertex);		
	}
	
	public static boolean isPrimitiveType(String matchName) {
		return javaPrimitiveTypes.containsKey(matchName);		
	}

	/**
	 * Creates an empty inner map even on a lookup miss, so reading the cache also fills
	 * _resolvedClassifierMap with classifier keys.
	 */
	protected Vertex getCachedClassifier(String name, Vertex classifierVertex) {
		ConcurrentHashMap<String, Vertex> resolvedMap = _resolvedClassifierMap.get(classifierVertex);
		if (resolvedMap == null) {
			resolvedMap = new ConcurrentHashMap<>();
			_resolvedClassifierMap.put(classifierVertex, resolvedMap);
		}

		return resolvedMap.get(name);
	}

	/**
	 * Returns the vertex itself when it is null, the graph is null, or it already lives in that
	 * graph. Otherwise it finds or creates a vertex of the same type and base name in the target
	 * graph and copies the description, parameters and trace. It then recursively mirrors the
	 * first VALUE_CALCULATED_BY target. Any failure is rethrown wrapped in TaskException.
	 */
	protected Vertex getMirrorVertex(Vertex vertex, Graph graph) {
		Vertex result = vertex;
		try {
			if ((vertex != null) && (graph != null) && (vertex.getVertexField() != graph)) {
				result = graph.findOrCreateVertex(vertex.getType(), vertex.getBaseName());
				result.setDescription(vertex.getDescription());
				result.copyParameters(vertex);
				result.setTrace(vertex.getTrace());
				Edge edge = vertex.getFirstEdge(OntProperty.VALUE_CALCULATED_BY);
				if (edge != null) {
					Vertex vertexCD = edge.getTargetVertex();
					result.addTracedRel(edge.getEdgeType(), getMirrorVertex(vertexCD, graph), edge.getTrace());
				}
			}
			return result;
		} catch (Exception e) {
			throw new TaskException(e);
		}
	}

	/**
	 * Only primitive names, including void, get a classifier vertex, created in the local graph
	 * and mirrored into the context classifier's graph. Other names pass null through
	 * getMirrorVertex and come back as null.
	 */
	protected Vertex checkForPrivitive(String name, Vertex classifierVertex) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		Vertex vertex = null;
		String matchName = name;
		if (isPrimitiveType(name)) {
			vertex = addVertex(OntClass.CLASSIFIER, matchName);
		}
		return getMirrorVertex(vertex, classifierVertex.getVertexField());
	}

	/**
	 * The leading dot makes suffix matching exact on a name segment: ".Foo" matches a.b.Foo but
	 * not a.b.BarFoo.
	 */
	protected String getMatchName(String name) {
		return ".".concat(name);
	}
	
	/**
	 * Scans IMPORTS edges to CLASSIFIER targets and returns the first one whose name ends with
	 * ".name"; the order of the edges decides ties.
	 */
	protected Vertex checkExplicitImport(String name, Vertex classifierVertex) throws ClassNotFoundException, IOException {
		String matchName = getMatchName(name);
		for (Edge edge : classifierVertex.getEdges(OntProperty.IMPORTS, OntClass.CLASSIFIER)) {
			if (edge.getTargetName().endsWith(matchName)) {
				return edge.getTargetVertex();
			}
		}
		return null;
	}
	

	/**
	 * Attempts to find a package by the given name in the main graph by first looking in the main graph.
	 * If it is not found, will check the external resource resolver to see if it knows of a package by that 
	 * name. If it does, then it will create a package object to represent it in the main graph.
	 */
	protected Vertex findPackage(String path, Graph graph) throws ClassNotFoundException,IOException {
		// A package is created in the given graph only if the library resolver confirms it exists;
		// without a resolver, an unknown path gives null.
		Vertex vertex = graph.findVertex(OntClass.PACKAGE, path);
		
		/*
		 * Only look up the external resolver package tree if not found in the main graph 
		 */
		
		if (vertex == null && _libraryResolver != null) {
			if (_libraryResolver.packageExists(path)) {
				vertex = graph.findOrCreateVertex(OntClass.PACKAGE, path);
			}
		}
		return vertex;
	}
	
	/**
	 * IMPORTS edges to UNSPECIFIEDTYPE targets are treated as wildcard package imports. The
	 * trailing ".*" is stripped, so java.util.* becomes java.util; the package is looked up and
	 * searched for the name, and the first package that yields a classifier wins.
	 */
	protected Vertex checkImplicitImport(String name, Vertex classifierVertex) throws ClassNotFoundException, IOException {
		
		Vertex vertex = null; 

		for (Edge edge : classifierVertex.getEdges(OntProperty.IMPORTS, OntClass.UNSPECIFIEDTYPE)) {
			
			Vertex vertexPackage = edge.getTargetVertex();
			String path = StringUtils.substringBeforeLast(vertexPackage.getBaseName(), ".*");
			Vertex vertexParentPackage = findPackage(path, _mainGraph);
			if (vertexParentPackage !=null) {
				vertex = checkPackage(name, vertexParentPackage);
				if (vertex != null) {
					break;
				}
			}
		}
		return vertex;
	}
	
	protected Vertex checkSamePackage(String name, Vertex classifierVertex) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		// The package comes from the classifier's CONTAINED_BY edge; with no such edge,
		// checkPackage receives null and returns null.
		Vertex vertexPackage = classifierVertex.getFirstVertex(OntProperty.CONTAINED_BY, OntClass.PACKAGE);
		Vertex result = checkPackage(name, vertexPackage);
		return result;
	}

	/**
	 * Looks up the classifier of the given name inside the given package,
	 * first in the main graph and then through the library resolver.
	 */
	
	protected Vertex checkPackage(String name, Vertex vertexPackage) {
		// Builds package.Name, checks the main graph first, and only then asks the library
		// resolver. A resolver exception is printed to _out and gives null instead of failing the
		// resolution chain.
		Vertex result = null;
		if (vertexPackage != null) {
			String clazzName = vertexPackage.getBaseName().concat(".").concat(name);
			result = getMainGraph().findVertex(OntClass.CLASSIFIER, clazzName);
			if (result == null) {
				try {
					result = _libraryResolver.resolveClassifier(clazzName);
				} catch (ExternalResolverException e) {
					_out.println(e.getMessage());
				}
			}
		}
		return result;
	}

	/**
	 * A name already prefixed with java.lang. is resolved as given. A simple name listed in
	 * _JAVA_LANG_TYPES is prefixed, so String becomes java.lang.String. Either way the result is
	 * mirrored into the local graph.
	 */
	protected Vertex checkForJavaLang(String name, Vertex classifierVertex) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		Vertex vertex = null;
		String matchName = name;
		if (isJavaLang(matchName)) {
			vertex = _libraryResolver.resolveClassifier(matchName);
		} else if (StringUtilities.matchByName(matchName, _JAVA_LANG_TYPES)) {
			vertex = _libraryResolver.resolveClassifier("java.lang." + matchName);
		}
		return getMirrorVertex(vertex, getLocalGraph());
	}
	
	public static boolean isJavaLang(String name) {
		return name.startsWith("java.lang.");
	}

	/**
	 * This methods is intended to resolve a wildcard import.
	 */
	protected Vertex findWildcardImport(String unresolvedClassName,
			Vertex classifierVertex) throws ClassNotFoundException, IOException,
			ParserConfigurationException, SAXException {
		// Replaces the "*" of each wildcard import with the name: java.util.* and List give
		// java.util.List. The first resolvable one wins. An IMPORTS edge to the found class is
		// then added, so later checkExplicitImport calls find it directly.
		Vertex resolvedClassifier = null;
		for (Edge edge : classifierVertex.getEdges(OntProperty.IMPORTS,
				OntClass.UNSPECIFIEDTYPE)) {
			String wildcardPackageName = edge.getTargetBaseName();
			resolvedClassifier = _libraryResolver
					.resolveClassifier(wildcardPackageName.replace("*",
							unresolvedClassName));
			if (resolvedClassifier != null) {
				break;
			}
		}
		
		if (resolvedClassifier != null) {
			resolvedClassifier = getMirrorVertex(resolvedClassifier, getLocalGraph());
			classifierVertex.addMirroredEdge(OntProperty.IMPORTS,
					getMirrorVertex(resolvedClassifier, classifierVertex.getVertexField()));
		}
		
		return getMirrorVertex(resolvedClassifier, getLocalGraph());
	}


	
	/**
	 * Resolves a classifier name in the context of the given classifier vertex
	 * and mirrors the result into the local graph.
	 */
	
	protected Vertex resolveClassifier(String name, Vertex vertex) {
	
		// The cache is consulted first, keyed by the context classifier; a null name or context
		// skips it.
		Vertex resolvedVertex = ((name != null) && (vertex != null)) ? getCachedClassifier(name, vertex) : null;
		
		
		try {
	
			if (resolvedVertex == null ) {

				// With a null context, resolution is retried against the containing classifier. A
				// null name or a reserved literal leaves the result null and uncached.
				if ((name == null) || (vertex == null) || (reservedName(name))) {
					if (name == null) {
						CoreLogger.uniqueInfo("resolveClass/This is a test trace for Name == NULL", errorMessages);
					}
					if (vertex == null) {
						CoreLogger.uniqueInfo("resolveClass classifier == NULL", errorMessages);
						resolvedVertex = resolveClassifier(name, getContainingClassifier());
					}
				} else {

					/***
					 * if the name has components, then dot notation is in play.
					 */
					
					if (name.contains(".")) {
						/*
						 * Fully qualified class names are looked up directly in the main graph.
						 */
						
						resolvedVertex = getMainGraph().findVertex(OntClass.CLASSIFIER, name);
						
					} else {
						// A simple name that matches the context's own last segment resolves to
						// the context itself; for example, C inside a.b.C.
						if (vertex.getBaseName().endsWith(".".concat(name))) {
							resolvedVertex = vertex; 
						} 
					}

					/*
					 * explicit import will check if the class was imported
					 *		explicitly in the same output. Will pass in the name of the
					 *		class being resolved and will check if it matches on import
					 *		statement.
					 *	returns vertex for class found imported, if not found , then null
					 */

					if (resolvedVertex == null) {
						// Example: List in classifier a.b.C with an explicit import of
						// java.util.List matches on ".List" here and is cached under (C, "List").
						resolvedVertex = checkExplicitImport(name, vertex);
					}
					
					/**
					 * checks if the classifier represents a primitive type.
					 * 
					 * if it does, then this is an easy one to fix. create
					 * a vertex as the primitive type.
					 */
					
					if (resolvedVertex == null) {
						resolvedVertex = checkForPrivitive(name, vertex);
					}
					
					/**
					 * Checks if the name denotes a class of java.lang.
					 */
					
					if (resolvedVertex == null) {
						resolvedVertex = checkForJavaLang(name, vertex);
					}
					
					/*
					 * Check if the class being used is an inner class
					 * of the current one. 
					 */
					if (resolvedVertex == null) {
						resolvedVertex = checkForInnerClass(name, vertex);
					}
					
					/**
					 * Attempts to resolve wildcard import.
					 */
					
					if (resolvedVertex == null) {
						resolvedVertex = findWildcardImport(name, vertex);
					}
					
					// Both package-based lookups search the main graph and resolver by package, so
					// they run only after setAllClassesPopulated.
					if (_allClassesPopulated) {
						/**
						 * check for classes imported implicitly from the package. 
						 */
						
						if (resolvedVertex == null) {
							resolvedVertex = checkImplicitImport(name, vertex);
						}

						/**
						 * check the package of the current class. 
						 */
						
						if (resolvedVertex == null) {
							resolvedVertex = checkSamePackage(name, vertex);
						}
					}
					
					/** Check if we can resolve it via the external libraries. If so set it and return the
					 *  instance
					 */

					if (resolvedVertex == null && _libraryResolver != null && name.contains(".")) {
						resolvedVertex = _libraryResolver.resolveClassifier(name);
					}

					// Only hits are cached, so a name that fails now can still resolve after more
					// classes are added or after setAllClassesPopulated.
					if (resolvedVertex != null) {
						setCachedClassifier(name, vertex, resolvedVertex);
					}
				}
			}
		} catch (Throwable e) {
			throw new TaskException(e);
		}
		return getMirrorVertex(resolvedVertex, getLocalGraph());
	}	
		
	/**
	 * Takes the type name from the element, falling back to its type attribute; an empty name
	 * gives null. Without a containing classifier nothing is resolved.
	 */
	protected Vertex findTypeReference(ASTElement elem) {
		Vertex classifierVertex = null;
		String name = extractToNonBinaryTreeType(elem);
		if ((name == null) || (name.length() == 0)) {
			name = elem.getAttribute("type");
		}

		if ((name == null) || (name.length() == 0)) {
			return null;
		}

		Vertex containingClassifier = getContainingClassifier();
		if (containingClassifier != null) {
			classifierVertex = resolveClassifier(name, containingClassifier);
			// Fallback for unresolved simple names. If the containing classifier has no wildcard
			// import, the resolver is tried with its CONTAINED_BY package prefixed to the name. If
			// it has one, an UNRESOLVEDTYPE vertex is created. Unresolved dotted names are only
			// logged and give null.
			if ((classifierVertex == null) && (!name.contains("."))) {
				if (classifierVertex == null) {
					if (!name.contains(".")) {
						if (containingClassifier != null) {
							Vertex vertexPackage = containingClassifier.getFirstVertex(OntProperty.IMPORTS, OntClass.UNSPECIFIEDTYPE);
							if (vertexPackage == null) {
								vertexPackage = containingClassifier.getFirstVertex(OntProperty.CONTAINED_BY);
								if (vertexPackage != null) {
									String fullyQualifiedClassName = vertexPackage.getBaseName().concat(".").concat(name);
									classifierVertex = _libraryResolver.resolveClassifier(fullyQualifiedClassName);
									if (classifierVertex == null) {
										// classifierVertex is null here, so resolveClassifier
										// falls back to the containing classifier as its context.
										classifierVertex = resolveClassifier(name,
												classifierVertex);
									}
								} else {
									CoreLogger.uniqueInfo("findTypeReference/Package expected : " + elem, errorMessages);
								}
							} else {
								classifierVertex = addUnresolvedType(elem);
							}
						}
					}
				}
			} else {
				CoreLogger.uniqueInfo("findTypeReference/Unable to extract BinaryTree Name : " + elem, errorMessages);
			}
		}
		return getMirrorVertex(classifierVertex, getLocalGraph());
	}

	/**
	 * Creates a vertex for a type that could not be resolved.
	 */
	
	protected Vertex addUnresolvedType(ASTElement elem) {

		// The vertex is named container:name, for example a.b.C:Foo, and points back to the
		// container with BEHAVIOUR_DEFINED_BY. Its logic-model comes from the typing walk, so this
		// can add further edges from the fragment.
		String name = extractToNonBinaryTreeType(elem);

		Vertex vertexType = addVertex(elem, OntClass.UNRESOLVEDTYPE,
				getContainingClassifier().getBaseName().concat(":").concat(name));
		vertexType.addEdge(OntProperty.BEHAVIOUR_DEFINED_BY,
				getContainingClassifier());

		vertexType.addProperty(VertexProperty.VARIABLE_NAME, name);
		vertexType.setXMLDescription("logic-model",
				getLogicXMLAndAssignRelations(elem, vertexType));
		return vertexType;
	}

	protected String getLogicXMLAndAssignRelations(ASTElement rhs,
			Vertex vertexCD) {
		String logic = "";
		if (rhs != null) {

			// Works on a duplicate of the element, whose document is then edited: all id
			// attributes are removed and only the root gets the nearest trace as its id.
			ASTElement fragmentRoot = rhs.duplicateElement();

			ASTDocument fragmentDOM = fragmentRoot.getOwnerDocument();

			fragmentDOM.removeAllDescendantOrSelfAttributes("id");

			GraphTrace trace = rhs.getNearestTrace();
			if (trace != null) {
				fragmentRoot.setAttribute("id", trace.toString());
			}
			
			// String literal kinds are renamed to "string" before the walk, so processXMLChild
			// types them as java.lang.String.
			fragmentRoot.renameDescendantOrSelfElements("single-quoted-string", "string");
			fragmentRoot.renameDescendantOrSelfElements("double-quoted-string", "string");
			
			// The walk must come before these renames, because processXMLChild matches
			// executable-identifier and parameter-list is still in place while it runs.
			walkXMLChildTree(fragmentRoot, vertexCD, rhs);

			fragmentRoot.renameDescendantOrSelfElements("executable-identifier", "method");
			fragmentRoot.renameDescendantOrSelfElements("item", "parameter");
			fragmentRoot.removeAllDescendantsOrSelfAndPreserveChildren("parameter-list");

			fragmentRoot.getOwnerDocument().removeDoubleQuotes("text");
			fragmentRoot.getOwnerDocument().removeSingleQuotes("text");

			logic = fragmentRoot.serialize();
		}
		return logic;
	}

	/**
	 * Writes the type attribute only when it is empty, so the first value wins. A later differing
	 * value is printed to _out, and the same value is ignored; true is returned only on an actual
	 * write.
	 */
	protected boolean setElementType(ASTElement elem, String value, String dimensionValue) {
		String dimension = dimensionValue;
		if ((elem == null) || (value == null) || (value.trim().length() == 0)) {
			return false;
		} else {
			String valueOld = elem.getAttribute("type");
			if (valueOld.length() == 0) {
				elem.setAttribute("type", value);

				if (!((dimension == null) || (dimension.length() == 0))) {
					// The stored dimension is reduced by the brackets already on the element. For
					// example, dimension "2" with one left-bracket child stores "1". A result of
					// "0" is not stored.
					if (elem.getFirstChild("left-bracket") != null) {
						int dim = (IntegerUtilities.getValue(dimension))
								- elem.getChildren("left-bracket").size();
						dimension = Integer.toString(dim);
					}
					if (!dimension.equals("0")) {
						elem.setAttribute("dimension", dimension);
					}
				}
				return true;
			} else if (!(valueOld.equals(value))) {
				this._out.println("setElementType/Attempt to overwrite type attribute "
																+ elem + " with " + value);
			}
		}
		return false;
	}

	protected String getDimension(ASTElement elem) {
		String result = null;
		if (elem != null) {
			result = elem.getAttribute("dimension");
			// An empty dimension and "0" both mean no dimension, so callers get null in either
			// case.
			if (result.length() == 0) {
				result = null;
			} else if (result.equals("0")) {
				result = null;
			} else {
				int i = 0;
			}
		}
		return result;
	}

	/**
	 * Called in post-order from walkXMLChildTree, so children already carry their types when dot,
	 * lhs and variable_calculation copy them up.
	 */
	protected void processXMLChild(ASTElement elem, Vertex vertex, ASTElement rhs) {
		if (elem.testName("executable-identifier")) {
			// A constructor call adds a USES edge to its type and is renamed to new-class. Because
			// the second if below is not an else, the same element is then typed by the new-class
			// branch.
			if (elem.getFirstChild("new") != null) {
				Vertex typeVertex = findTypeReference(elem);
				if (typeVertex != null) {
					vertex.addTracedRel(OntProperty.USES, typeVertex, rhs.getParent().getNearestTrace());
				} else {
					this._out.println("processXMLChild/Unable to find type reference : " + elem);
				}
				elem.renameElement("new-class");
			} else if (elem.getAttribute("text").equals("this")) {
				// For a call through this, the text becomes the class name plus its last segment:
				// a.b.C gives a.b.C.C.
				String name = getContainingClassifier().getBaseName();
				if (setElementType(elem, name, null)) {
					elem.setAttribute("text", name.concat(".").concat(StringUtilities.substringAfterLast(name, ".")));
				} else {
					CoreLogger.uniqueInfo(
							"processXMLChild/Unable to find class + " + elem, errorMessages);
				}
			} else if (elem.getAttribute("text").equals("super")) {
				// For super, an unresolved parent uses its VARIABLE_NAME twice, so Foo gives
				// Foo.Foo. A resolved parent uses its base name and last segment. With no EXTENDS
				// edge the text becomes java.lang.Object.Object and the type becomes void.
				Vertex parentClass = getContainingClassifier().getFirstVertex(OntProperty.EXTENDS);
				if (parentClass != null) {
					String name = null;
					if (parentClass.getType() == OntClass.UNRESOLVEDTYPE) {
						name = parentClass.getProperty(VertexProperty.VARIABLE_NAME);
						elem.setAttribute("text", name.concat(".").concat(name));
					} else {
						name = parentClass.getBaseName();
						if (setElementType(elem, name, getDimension(elem))) {
							elem.setAttribute("text", name.concat(".").concat(StringUtilities.substringAfterLast(name, ".")));
						} else {
							CoreLogger.uniqueInfo(
									"processXMLChild/Unableto find super class + " + elem, errorMessages);
						}
					}
				} else {
					elem.setAttribute("text", "java.lang.Object".concat(".Object"));
					setElementType(elem, "void", null);
				}
			}
		}

		if (elem.testName("new-class")) {

			Vertex classifierType = resolveClassifier(extractToNonBinaryTreeType(elem), getContainingClassifier());
			Vertex vertexType = getMirrorVertex(classifierType, getLocalGraph());
			if (vertexType != null) {
				vertex.addEdge(OntProperty.DATA_TYPE_DEFINED_BY, vertexType);
				setElementType(elem, classifierType.getBaseName(), getDimension(elem));
			}
		} else if (elem.testName("string")) {
			setElementType(elem, "java.lang.String", null);
		} else if (elem.testName("dot")) {
			// A dot expression takes the type of its second child, the member on the right; for
			// a.b this is b's type.
			ASTElement firstChild = elem.getFirstChild();
			if (firstChild != null) {
				ASTElement nextChild = firstChild.getNext();
				if (nextChild != null) {
					setElementType(elem, nextChild.getAttribute("type"),
							getDimension(elem));
				}
			}
		} else if (elem.testName("lhs")) {
			ASTElement firstChild = elem.getFirstChild();
			if (firstChild != null) {
				setElementType(elem, firstChild.getAttribute("type"),
						getDimension(elem));
			}
		} else if (elem.testName("variable_calculation")) {
			ASTElement firstChild = elem.getFirstChild();
			if (firstChild != null) {
				setElementType(elem, firstChild.getAttribute("type"),
						getDimension(elem));
			}	
		} else if (elem.testName("number")) {
			// Every number literal is typed int, whatever its text.
			setElementType(elem, "int", null);
		} else if (elem.testName("type-definition")) {
			String name = elem.getAttribute("text");

			if (name.length() == 0) {
				if (elem.getFirstChild() != null) {
					name = elem.getFirstChild().getAttribute("text");
				}
			}

			if (!(name.equals("."))) {
				Vertex classifierType = resolveClassifier(name,
						getContainingClassifier());
				Vertex vertexType = getMirrorVertex(classifierType, getLocalGraph());
				if (vertexType != null) {
					// Types that appear inside a template declaration are linked with REFERENCES
					// instead of DATA_TYPE_DEFINED_BY.
					if (elem.getFirstAncestor("template-declaration") == null) {
						vertex.addEdge(OntProperty.DATA_TYPE_DEFINED_BY, vertexType);
					} else {
						vertex.addEdge(OntProperty.REFERENCES, vertexType);
					}

					setElementType(elem, vertexType.getBaseName(), getDimension(elem));
				}
			}
		} else if (elem.testName("identifier")) {
			processIdentifier(elem, vertex);
		} else if (elem.testName("this")) {
			setElementType(elem, getContainingClassifier().getBaseName(), null);
		} else if (elem.testName("super")) {
			setSuperType(elem);
		}
	}

	/**
	 * Only a parent of type CLASSIFIER sets the element's type. For an unresolved parent, the
	 * element's text is replaced by its VARIABLE_NAME when that name is present. With no parent,
	 * the type is java.lang.Object.
	 */
	protected void setSuperType(ASTElement child) {
		Vertex parentClass = getContainingClassifier().getFirstVertex(
				OntProperty.EXTENDS);
		if (parentClass != null) {
			if (parentClass.getType() == OntClass.CLASSIFIER) {
				setElementType(child, parentClass.getBaseName(), null);
			}
			String name = parentClass.getProperty(VertexProperty.VARIABLE_NAME);
			if (name != null) {
				child.setAttribute("text", name);
			}
		} else {
			setElementType(child, "java.lang.Object", null);
		}
	}

	/**
	 * A VARIABLE vertex takes its VARIABLE_NAME from the first identifier processed in the
	 * post-order walk; later identifiers leave it unchanged.
	 */
	protected void processIdentifier(ASTElement elem, Vertex vertex) {
		if (vertex.getType() == OntClass.VARIABLE) {
			if (vertex.getProperty(VertexProperty.VARIABLE_NAME) == null) {
				vertex.addProperty(VertexProperty.VARIABLE_NAME, elem.getAttribute("text"));
			}
		}

		if (elem.getAttribute("text").equals("true") || elem.getAttribute("text").equals("false")) {
			setElementType(elem, "boolean", null);
		} else if (elem.getAttribute("text").equals("null")) {
			// A null literal is renamed to a null element and typed java.lang.Object.
			elem.renameElement("null");
			setElementType(elem, "java.lang.Object", null);
		} else if (elem.getAttribute("text").equals("this")) {
			setElementType(elem, getContainingClassifier().getBaseName(), null);
		} else if (elem.getAttribute("text").equals("super")) {
			setSuperType(elem);
		} else {
			if (vertex.getType() == OntClass.VARIABLE) {
				if (vertex.getProperty(VertexProperty.VARIABLE_NAME) == null) {
					vertex.addProperty(VertexProperty.VARIABLE_NAME,
							elem.getAttribute("text"));
				}
			}
		}
	}

	
	/**
	 * Post-order: every child subtree is processed before its parent, which is the order the type
	 * copying in processXMLChild depends on.
	 */
	protected void walkXMLChildTree(ASTElement elem, Vertex vertexCD,
			ASTElement rhs) {
		for (ASTElement child : elem.getChildren()) {
			walkXMLChildTree(child, vertexCD, rhs);
		}
		processXMLChild(elem, vertexCD, rhs);
	}

	/**
	 * Creates an EXCEPTIONBLOCK reached from the try vertex through CALLS_ON_ERROR. Each catch
	 * parameter becomes a VARIABLE whose display text is the part of its name after the last ":".
	 * An unresolved type gets an UNRESOLVEDTYPE vertex, so every catch variable has a type edge.
	 * The catch body is walked last.
	 */
	protected void buildCatch(ASTElement catchElem, Vertex vertexTry,
			VertexNameGenerator nameGenerator) throws ClassNotFoundException,
			IOException, ParserConfigurationException, SAXException {
		Vertex vertexCatch = addVertex(catchElem, OntClass.EXCEPTIONBLOCK, nameGenerator.getNextID(catchElem.getName()));

		vertexTry.addTracedRel(OntProperty.CALLS_ON_ERROR, vertexCatch, catchElem.getNearestTrace());

		vertexCatch.setXMLDescription("logic-model",
				getLocalLogicXMLAndAssignRelations(catchElem, vertexCatch));

		vertexCatch.setXMLDescription("display-text",
				getDisplayText(catchElem.getFirstChild()));

		for (ASTElement elem : catchElem.getChildren("parameter")) {
			ASTElement typeElem = elem.getFirstChild();

			if (typeElem != null) {
				ASTElement varElem = typeElem.getNext();
				String name = varElem.getAttribute("text");
				Vertex vertexVar = addVertex(varElem, nameGenerator, OntClass.VARIABLE);
				vertexVar.addProperty(VertexProperty.VARIABLE_NAME, name);

				vertexCatch.addTracedRel(OntProperty.DEFINES_VARIABLE, vertexVar, varElem.getNearestTrace());

				vertexVar.setXMLDescription(
								"display-text",
								StringUtilities.substringAfterLast(vertexVar
										.getBaseName(), ":"));

				Vertex vertexType = findTypeReference(typeElem);
				if (vertexType == null) {
					vertexType = addUnresolvedType(typeElem);
				}
				vertexType.addProperty(VertexProperty.MODIFIER, "predefined");
				vertexVar.addTracedRel(OntProperty.DATA_TYPE_DEFINED_BY,
						vertexType, typeElem.getNearestTrace());
			}
		}

		ASTElement body = catchElem.getFirstChild("body");
		walkLogic(body, nameGenerator);
	}

	/**
	 * When the name generator is a VertexNameGeneratorImpl, a VARIABLE vertex keyed on the
	 * left-hand name element is created. Otherwise a FIELD vertex keyed on the assignment itself
	 * is created. The assignment element is mapped to the vertex in both cases.
	 */
	protected Vertex buildAssignmentVertex(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		Vertex vertexCurrent = null;
		if (elem != null) {
			ASTElement lhs = elem.getFirstChild("lhs");
			if (lhs != null) {
				ASTElement elemVar = lhs.getFirstChild("identifier", "dot");
				if (elemVar != null) {
					String name = extractToNonBinaryTreeType(elemVar);
					if (nameGenerator instanceof VertexNameGeneratorImpl) {
						vertexCurrent = addVertex(elemVar, nameGenerator, OntClass.VARIABLE);
						vertexCurrent.setXMLDescription("logic-model", getLocalLogicXMLAndAssignRelations(elemVar, vertexCurrent));
						vertexCurrent.setXMLDescription("display-text", StringUtilities.substringAfterLast(vertexCurrent.getBaseName(), ":"));
					} else {
						vertexCurrent = addVertex(elem, nameGenerator, OntClass.FIELD);
						vertexCurrent.setXMLDescription("display-text", name);
					}
					mapVertex.put(elem, vertexCurrent);

					vertexCurrent.addProperty(VertexProperty.VARIABLE_NAME, name);
					vertexCurrent.addProperty(VertexProperty.TYPE, elem.getName());
					ASTElement elemType = lhs.getFirstChild("type-definition", "type-declaration");
					if (elemType != null) {
						// The logic-model description is set again from the type definition and,
						// when present, from its template declaration.
						vertexCurrent.setXMLDescription("logic-model", getLocalLogicXMLAndAssignRelations(elemType, vertexCurrent));

						addModifiers(vertexCurrent, elemType);
						addDimension(vertexCurrent, elemType);

						Vertex vertexType = findTypeReference(elemType);
						if (vertexType == null) {
							vertexType = addUnresolvedType(elemType);
						}
						if (elemType.getAttribute("data-type").equals("predefined")) {
							vertexType.addProperty(VertexProperty.MODIFIER, "predefined");
						}

						vertexCurrent.addTracedRel(OntProperty.DATA_TYPE_DEFINED_BY, vertexType, elemType.getNearestTrace());

						ASTElement template = elemType.getFirstChild("template-declaration");
						if (template != null){
							vertexCurrent.setXMLDescription("logic-model", getLocalLogicXMLAndAssignRelations(template, vertexCurrent));
						}
					}
					ASTElement rhs = elem.getFirstChild("rhs");
					if (rhs != null) {
						// The right-hand side becomes a computational directive with a
						// CALCULATES_VALUE_OF edge to the variable; its description is then set
						// from the expression itself rather than the rhs wrapper.
						Vertex vertexCD = buildComputationalDirective(rhs, vertexCurrent, nameGenerator);
						if (rhs.getFirstChild() != null) {
							vertexCD.setXMLDescription("logic-model", getLocalLogicXMLAndAssignRelations(rhs.getFirstChild(), vertexCD));
							vertexCD.setXMLDescription("display-text", getDisplayText(rhs.getFirstChild()));
						} else {
							CoreLogger.uniqueInfo("RHS has no child element : " + rhs, errorMessages);
						}
					}
				}
			} else {
				CoreLogger.uniqueInfo(getClass().getName() + ".buildAssignment/Invalid eq-assigns : " + elem.getID(), errorMessages);
			}
		}
		return vertexCurrent;
	}

	/**
	 * The directive is named by the generator from the target variable's base name, or from the
	 * element name when there is no target. FIELD targets get a mirrored traced edge; VARIABLE,
	 * THROWDIRECTIVE and RETURN targets get a plain traced edge. Any other target kind is only
	 * logged. A null element gives null.
	 */
	protected Vertex buildComputationalDirective(ASTElement elem, Vertex vertexVariable, VertexNameGenerator vertexTT) {
		Vertex vertexCD = null;
		if (elem != null) {
			GraphTrace trace = null;
			if (elem.hasAttribute("id")) {
				if (elem.getParent() == null) {
					trace = elem.getNearestTrace();
				} else {
					trace = elem.getParent().getNearestTrace();
				}
			}

			if (vertexVariable != null) {
				vertexCD = addVertex(elem, OntClass.COMPUTATIONALDIRECTIVE,
						vertexTT.getNextID(vertexVariable.getBaseName()));

				vertexCD.setXMLDescription("logic-model", getLogicXMLAndAssignRelations(elem, vertexCD));

				vertexCD.setXMLDescription("display-text", getDisplayText(elem));
				if ((vertexVariable.getType() == OntClass.FIELD)) {
					vertexCD.addMirroredTracedRel(OntProperty.CALCULATES_VALUE_OF, vertexVariable, trace);
				} else if ((vertexVariable.getType() == OntClass.VARIABLE)) {
					vertexCD.addTracedRel(OntProperty.CALCULATES_VALUE_OF, vertexVariable, trace);
				} else if ((vertexVariable.getType() == OntClass.THROWDIRECTIVE)) {
					vertexCD.addTracedRel(OntProperty.CALCULATES_VALUE_OF, vertexVariable, trace);
				} else if ((vertexVariable.getType() == OntClass.RETURN)) {
					vertexCD.addTracedRel(OntProperty.CALCULATES_VALUE_OF, vertexVariable, trace);
				} else {
					CoreLogger.uniqueInfo("buildComputationalDirective/Invalid target type : " + vertexVariable, errorMessages);
				}
			} else {
				vertexCD = addVertex(elem, OntClass.COMPUTATIONALDIRECTIVE, vertexTT.getNextID(elem.getName()));
				vertexCD.setXMLDescription("logic-model", getLogicXMLAndAssignRelations(elem, vertexCD));
				vertexCD.setXMLDescription("display-text", getDisplayText(elem));
			}
		}
		return vertexCD;
	}

	protected Vertex buildReturn(ASTElement elem, VertexNameGenerator nameGenerator) throws UnsupportedEncodingException, ParserConfigurationException, SAXException, IOException, ClassNotFoundException {
		final Vertex vertexCurrent = addVertex(elem, nameGenerator, OntClass.RETURN);
		vertexCurrent.setDescription("return");
		// A return with no child passes null, so no directive is built and vertexCD stays null.
		final Vertex vertexCD = buildComputationalDirective(elem.getFirstChild(), vertexCurrent, nameGenerator);
		if (vertexCD != null) {
			vertexCD.setXMLDescription("display-text", getDisplayText(elem.getFirstChild()));
		}
		return vertexCurrent;
	}

	protected Vertex buildThrow(ASTElement elem, VertexNameGenerator nameGenerator) throws UnsupportedEncodingException, ParserConfigurationException, SAXException, IOException, ClassNotFoundException {
		final Vertex vertexCurrent = addVertex(elem, nameGenerator, OntClass.THROWDIRECTIVE);
		vertexCurrent.setDescription("throw");
		final Vertex vertexCD = buildComputationalDirective(elem.getFirstChild(), vertexCurrent, nameGenerator);
		if (vertexCD != null) {
			vertexCD.setXMLDescription("display-text", getDisplayText(elem.getFirstChild()));
		} else {
			CoreLogger.uniqueInfo("buildThrow/getComputationalDirective returned NULL : " + elem.getID(), errorMessages);
		}
		return vertexCurrent;
	}

	/**
	 * Determines the set of processing methods that have been declared for
	 * the current vertex and adds or creates the vertices for them.
	 */
	
	protected void addMethods(ASTElement procDiv, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException, SecurityException, NoSuchFieldException {
		// A null procedure division is accepted and adds nothing; each transfer-target child is
		// passed to addMethod in document order.
		if (procDiv != null) {
			for (ASTElement child : procDiv.getChildren("transfer-target")) {
				addMethod(child, nameGenerator);
			}
		}
	}
	
	private Vertex addMethod(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		// A missing type attribute defaults to void for the return type vertex.
		String type = elem.getAttribute("type");
		if (type.length() == 0) {
			type = "void";
		}
		
		Vertex vertexMethod = null;
		// Three cases. An entry-type method attaches to the classifier named by its text, falling
		// back to the root. A name matching the end of the root's base name, unless the original
		// type is label, becomes a constructor with no return-type edge. Anything else is a method
		// on the root. Example: root a.b.Foo and text Foo give a constructor.
		if (elem.getAttribute("original-type").equals("entry")) {
			Vertex vertexClassifier = _mapClassifier.get(elem.getAttribute("text"));
			if (vertexClassifier == null) {
				vertexClassifier = _mainClassVertex;
			}
			vertexMethod = addTransferTarget(vertexClassifier, elem, nameGenerator);
			// Return types are CLASSIFIER vertices found or created by the plain type string in
			// the local graph and marked predefined.
			Vertex vertexReturnType = addVertex(OntClass.CLASSIFIER, type);
			vertexReturnType.addProperty(VertexProperty.MODIFIER, "predefined" );
			vertexMethod.addEdge(OntProperty.HAS_RETURN_TYPE, vertexReturnType);
		} else if (( getRootClassVertex().getBaseName().endsWith(elem.getAttribute("text")) ) && (!elem.getAttribute("original-type").equals("label")) ) {

			vertexMethod = addConstructor(getRootClassVertex(), elem, nameGenerator);			
		} else {
			vertexMethod = addTransferTarget(getRootClassVertex(), elem, nameGenerator);
			Vertex vertexReturnType = addVertex(OntClass.CLASSIFIER, type);
			vertexReturnType.addProperty(VertexProperty.MODIFIER, "predefined" );
			vertexMethod.addEdge(OntProperty.HAS_RETURN_TYPE, vertexReturnType);
		}
		
		mapVertex.put(elem, vertexMethod);
		return vertexMethod;
	}

	protected Vertex addConstructor(Vertex vertexClassifier, ASTElement child, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		// A constructor is a normal transfer target plus a CALLS_ON_CONSTRUCTION edge from its
		// classifier.
		Vertex vertexConstructor = addTransferTarget(vertexClassifier, child, nameGenerator);
		vertexClassifier.addEdge(OntProperty.CALLS_ON_CONSTRUCTION, vertexConstructor);		
		return vertexConstructor;		
	}


	/**
	 * this is the actual routine for creating and attaching a transfer target
	 */
	
	protected Vertex addTransferTarget(Vertex classifier, ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		Vertex vertexMethod = null;
		if (elem != null) {
			// The abstract target is named classifier.method and defines the concrete signature
			// vertex. The element is mapped before the previous link and the body walk, so body
			// statements find the method through getPrevVertex. Modifiers default to public.
			String abstractMethodName = classifier.getBaseName() + "." + elem.getAttribute("text");
			final Vertex vertexAbstractMethod = addVertex(OntClass.ABSTRACTTARGET, abstractMethodName);
			classifier.addTracedRel(OntProperty.DEFINES, vertexAbstractMethod, elem.getNearestTrace());
			vertexMethod = processMethodSignature(elem, vertexAbstractMethod);
			mapVertex.put(elem, vertexMethod);
			
			Vertex prevVertex = getPrevVertex(elem);
			if (prevVertex != null) {
				prevVertex.addEdge(getProperty(elem, prevVertex, vertexMethod), vertexMethod);
			}
			
			if (elem.hasAttribute("modifier")) {
				vertexMethod.addProperty(VertexProperty.MODIFIER, elem.getAttribute("modifier"));
			} else {
				vertexMethod.addProperty(VertexProperty.MODIFIER, "public");
			}
		
			addComment(vertexMethod, elem);
			// The body is walked before the return type is resolved. The return-type edge and
			// dimension are added only when findTypeReference succeeds.
			walkLogic(elem.getFirstChild("body"), nameGenerator);
			ASTElement returnElem = elem.getFirstChild("return-type");
			if (returnElem != null) {
				Vertex axomReturnType = findTypeReference(returnElem);
				if (axomReturnType != null) {
					vertexMethod.addTracedRel(OntProperty.HAS_RETURN_TYPE, axomReturnType,returnElem.getNearestTrace());
					addDimension(vertexMethod, returnElem);
				}
			}
		}
		return vertexMethod;
	}

	protected Vertex buildSynchronizedBlock(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		// Creates the vertex directly through findOrCreateVertex, so elem is not entered in
		// mapVertex here; a caller such as buildLogicComponent has to map it.
		Vertex vertexCurrent = getLocalGraph().findOrCreateVertex(OntClass.SYNCHRONIZEDBLOCK, nameGenerator.getNextID(elem.getName()));
		vertexCurrent.addProperty(VertexProperty.TYPE, "synchronized");
		vertexCurrent.setDescription("synchronized");

		ASTElement body = elem.getFirstChild("body");
		walkLogic(body, nameGenerator);
		return vertexCurrent;
	}
	
	protected Vertex buildTry(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		// Same direct creation as for synchronized blocks. The try body is walked, then each
		// catch, then only the first child of finally.
		Vertex vertexCurrent = getLocalGraph().findOrCreateVertex(OntClass.PROTECTEDBLOCK, nameGenerator.getNextID(elem.getName()));
		vertexCurrent.addProperty(VertexProperty.TYPE, "try");
		vertexCurrent.setDescription("try");

		ASTElement body = elem.getFirstChild("body");
		walkLogic(body, nameGenerator);

		for (ASTElement catchElem : elem.getChildren("catch")) {
			buildCatch(catchElem, vertexCurrent, nameGenerator);
		}
		
		ASTElement finallyElem = elem.getFirstChild("finally");
		if (finallyElem != null) {
			walkLogic(finallyElem.getFirstChild(), nameGenerator);
		}
		return vertexCurrent;
	}

	protected Vertex buildSwitch(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		// The switch becomes a decision vertex with the condition as its logic-model and a guard
		// display; each case child is handed to buildCase.
		Vertex vertexCurrent = addVertex(elem, nameGenerator, OntClass.COMPUTATIONALLOGIC);
		vertexCurrent.addProperty(VertexProperty.TYPE, "switch");
		ASTElement condition;
		condition = elem.getFirstChild("condition");

		if (condition != null) {
			vertexCurrent.setXMLDescription("logic-model",
					getLocalLogicXMLAndAssignRelations(condition, vertexCurrent));
			vertexCurrent.setXMLDescription("display-text",
					getGuardCondition(elem.getName(), condition, nameGenerator));
		}

		for (ASTElement catchElem : elem.getChildren("case")) {
			buildCase(catchElem, vertexCurrent, nameGenerator);
		}
		return vertexCurrent;
	}
	

	/**
	 * An else-if is mapped at once and linked from its previous vertex with
	 * NEXT_IN_SEQUENCE_IF_FALSE. For the first else-if, the previous sibling is the then block, so
	 * getPrevVertex returns the if; later ones chain from the preceding else-if. Its own "then"
	 * child is walked last.
	 */
	protected Vertex buildElseIf(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		Vertex vertexCurrent = addVertex(elem, nameGenerator, OntClass.COMPUTATIONALLOGIC);
		ASTElement condition = elem.getFirstChild("condition");
		vertexCurrent.addProperty(VertexProperty.TYPE, "else-if");
		mapVertex.put(elem, vertexCurrent);

		Vertex vertexPrevious = getPrevVertex(elem);
		if (vertexPrevious != null) {
			vertexPrevious.addTracedRel(OntProperty.NEXT_IN_SEQUENCE_IF_FALSE, vertexCurrent, elem.getNearestTrace());
		}

		condition = elem.getFirstChild("condition");
		vertexCurrent.setXMLDescription("logic-model", getLocalLogicXMLAndAssignRelations(condition, vertexCurrent));

		vertexCurrent.setXMLDescription("display-text", getGuardCondition(elem.getName(), condition, nameGenerator));
		walkLogic(elem.getFirstChild("then"), nameGenerator);
		return vertexCurrent;
	}

	/**
	 * While and do-while both become decision vertices typed by element name. Their statements are
	 * taken from the "then" child, and a label is kept for break handling.
	 */
	protected Vertex buildWhileLoop(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		Vertex vertexCurrent = addVertex(elem, nameGenerator, OntClass.COMPUTATIONALLOGIC);
		vertexCurrent.addProperty(VertexProperty.TYPE, elem.getName());

		ASTElement condition;
		condition = elem.getFirstChild("condition");

		if (condition != null) {
			vertexCurrent.setXMLDescription("logic-model", getLocalLogicXMLAndAssignRelations(condition, vertexCurrent));
			vertexCurrent.setXMLDescription("display-text", getGuardCondition(elem.getName(), condition, nameGenerator));
		}

		walkLogic(elem.getFirstChild("then"), nameGenerator);
		if (elem.hasAttribute("label")) {
			vertexCurrent.addProperty(VertexProperty.LABEL, elem.getAttribute("label"));
		}
		return vertexCurrent;
	}

	protected Vertex buildForLoop(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException 	{
		// The loop vertex is mapped first, so the initializer and body can link back to it. The
		// display text is "for " followed by the header's display text. The condition is searched
		// anywhere under the loop, not only in the header.
		final Vertex vertexCurrent = addVertex(elem, nameGenerator, OntClass.LOOP);
		mapVertex.put(elem, vertexCurrent);
			
		vertexCurrent.addProperty(VertexProperty.TYPE, elem.getName());
		final ASTElement body = elem.getFirstChild("left-parens");

		if (body != null) {
			
			vertexCurrent.setXMLDescription("display-text", "for "
					+ getDisplayText(body));

			ASTElement condition;
			condition = elem.getFirstDescendantOrSelf("condition");
			if (condition != null) {
				vertexCurrent.setXMLDescription("logic-model", getLocalLogicXMLAndAssignRelations(condition, vertexCurrent));
			}

			Vertex variable = null;
			ASTElement initailizer = body.getFirstChild("initializer");
			if (initailizer != null) {
				// An initializer assignment becomes a loop variable linked with DEFINES_VARIABLE.
				// A missing increment passes null and yields no directive, so no USES edge is
				// added.
				variable = buildAssignmentVertex(initailizer.getFirstChild("eq-assign"), nameGenerator);
				if (variable != null) {
					vertexCurrent.addTracedRel(OntProperty.DEFINES_VARIABLE, variable, elem.getNearestTrace());
				}
			}

			Vertex increment = buildComputationalDirective(body.getFirstChild("increment"), null, nameGenerator);
			if (increment != null) {
				vertexCurrent.addTracedRel(OntProperty.USES, increment, body.getFirstChild("increment").getNearestTrace());
			}

			walkLogic(elem.getFirstChild("body"), nameGenerator);
		} else {
			CoreLogger.debug("buildForLoop/No body statement found for for loop : " + elem.getID());
		}
		return vertexCurrent;
	}

	/**
	 * Collapses each pair of spaces, removes a trailing + "" left by a closing variable, trims,
	 * and wraps the result in quotes. Example: a comparison a = :x builds  a  = " + x + " and ends
	 * as "a = " + x + "".
	 */
	protected String getSqlText(ASTElement elem) {
		StringBuffer sb = new StringBuffer();
		walkAndBuildSqlText(sb, elem);

		String result = sb.toString().replace("  ", " ");
		if (result.endsWith("+ \"\"")) {
			result = StringUtils.substringBeforeLast(result, "+ \"\"");
		}
		return "\"".concat(result.trim()).concat("\"");
	}

	/**
	 * A binary comparison or logical operator with exactly two children is rendered infix; other
	 * child counts are only logged. A variable closes the string literal, inserts its name without
	 * colons, and reopens the literal. Other elements write their text padded with spaces, except
	 * directly inside a dot.
	 */
	protected void walkAndBuildSqlText(StringBuffer sb, ASTElement elem) {
		if (elem != null) {
			if (elem.testName("eq-compare", "ne", "gt", "lt", "ge", "le", "and", "or")) {
				List<ASTElement> children = elem.getChildren();
				if (children.size() == 2) {
					walkAndBuildSqlText(sb, children.get(0));
					sb.append(" ");
					sb.append(elem.getAttribute("text"));
					sb.append(" ");
					walkAndBuildSqlText(sb, children.get(1));
				} else {
					CoreLogger.uniqueInfo("walkAndBuildSqlText/Invalid Structure : " + elem, errorMessages);
				}
			} else if (elem.testName("left-parens")) {
				sb.append("(");
				for (ASTElement child : elem.getChildren()) {
					walkAndBuildSqlText(sb, child);
				}
				sb.append(")");
			} else if (elem.testName("variable")) {
				sb.append("\" + ");
				sb.append(elem.getAttribute("text").replace(":", ""));
				sb.append(" + \"");
			} else if (elem.testName("dot")) {
				List<ASTElement> children = elem.getChildren();
				if (children.size() == 2) {
					walkAndBuildSqlText(sb, children.get(0));
					sb.append(elem.getAttribute("text"));
					walkAndBuildSqlText(sb, children.get(1));
				} else {
					CoreLogger.uniqueInfo("walkAndBuilsSqlText/Invalid Structure : " + elem, errorMessages);
				}
			} else {
				String value = elem.getAttribute("text");
				if (value.length() != 0) {
					if (elem.getParent("dot") == null) {
						sb.append(" ");
					}
					sb.append(value);
					if (elem.getParent("dot") == null) {
						sb.append(" ");
					}
				}
				for (ASTElement child : elem.getChildren()) {
					walkAndBuildSqlText(sb, child);
				}
			}
		}
	}

	
	/**
	 * Rebuilds the SQL as a call element with text execute_Sql. The string from getSqlText is
	 * split on "+". Quoted pieces become string elements, dotted pieces become identifier/dot
	 * runs, other pieces become identifiers, and a plus element is placed between pieces. Example:
	 * "a = " + t.x gives string, plus, identifier t, dot, identifier x.
	 */
	protected Vertex buildExecSQL(ASTElement elem, VertexNameGenerator nameGenerator) throws UnsupportedEncodingException, ParserConfigurationException, SAXException, IOException, ClassNotFoundException {

		ASTElement declare =  elem.getFirstChild();
		
		ASTElement result = elem.createElement("method");
		result.setAttribute("text", "execute_Sql");
		result.setAttribute("id", elem.getAttribute("id"));
		ASTElement parameter = result.createAndAppend("parameter");

		String text = getSqlText(declare);

		StringTokenizer tokenizer = new StringTokenizer(text, "+");

		ASTDocument ast = new ASTDocument("root");

		ASTElement root = ast.getDocumentElement();

		while (tokenizer.hasMoreTokens()) {
			String sqlItem = tokenizer.nextToken().trim();

			ASTElement elemToken = null;
			if (sqlItem.startsWith("\"")) {
				elemToken = root.createAndAppend("string");
				elemToken.setAttribute("text", StringUtilities.removeDoubleQuotes(sqlItem));

			} else if (sqlItem.contains(".")) {

				StringTokenizer tokenizerDot = new StringTokenizer(sqlItem, ".");
				while (tokenizerDot.hasMoreTokens()) {
					String dotItem = tokenizerDot.nextToken().trim();
					elemToken = root.createAndAppend("identifier");
					elemToken.setAttribute("text", dotItem);
					if (tokenizerDot.hasMoreTokens()) {
						elemToken = root.createAndAppend("dot");
						elemToken.setAttribute("text", ".");
					}
				}
			} else {
				elemToken = root.createAndAppend("identifier");
				elemToken.setAttribute("text", sqlItem);
			}
			if (tokenizer.hasMoreTokens()) {
				elemToken = root.createAndAppend("plus");
				elemToken.setAttribute("text", "+");
			}
		}

		// Dots are grouped before pluses, so t.x becomes one operand of the plus rather than the
		// other way round.
		ast.groupOperators("dot");
		ast.groupOperators("plus");

		// Only the root's first child is imported into the parameter, so the grouping has to leave
		// a single top element.
		ASTElement tree = parameter.getOwnerDocument().importElement(
				root.getFirstChild(), true);
		parameter.appendChild(tree);

		// The directive has no target variable; it is named from the synthetic element's name and
		// linked from the exec-sql element's previous vertex.
		Vertex vertexCD = buildComputationalDirective(result, null,
				nameGenerator);

		Vertex vertexPrevious = getPrevVertex(elem);
		if (vertexPrevious != null) {
			OntProperty prop = getProperty(elem, vertexPrevious, vertexCD);
			vertexPrevious.addTracedRel(prop, vertexCD, elem.getNearestTrace());
		}

		return vertexCD;
	}

	/**
	 * Differs from buildComputationalDirective in three ways: the directive is named from the
	 * element name through addVertex (which also maps the element), the logic-model comes from the
	 * local variant with no typing walk, and FIELD targets get a plain edge. A null element
	 * returns vertexVariable unchanged.
	 */
	protected Vertex buildModel(ASTElement elem, Vertex vertexVariable,
			VertexNameGenerator nameGenerator) {
		if (elem != null) {

			GraphTrace trace = getTrace(elem);
			if (vertexVariable != null) {
				final Vertex vertexCD = addVertex(elem, nameGenerator, OntClass.COMPUTATIONALDIRECTIVE);
				vertexCD.setXMLDescription("logic-model",
						getLocalLogicXMLAndAssignRelations(elem, vertexCD));
				vertexCD.setXMLDescription("display-text",
						getDisplayText(elem));
				if ((vertexVariable.getType() == OntClass.FIELD)) {
					vertexCD.addTracedRel(OntProperty.CALCULATES_VALUE_OF, vertexVariable, trace);
				} else if ((vertexVariable.getType() == OntClass.VARIABLE)) {
					vertexCD.addTracedRel(OntProperty.CALCULATES_VALUE_OF, vertexVariable, trace);
				} else if ((vertexVariable.getType() == OntClass.THROWDIRECTIVE)) {
					vertexCD.addTracedRel(OntProperty.CALCULATES_VALUE_OF, vertexVariable, trace);
				} else if ((vertexVariable.getType() == OntClass.RETURN)) {
					vertexCD.addTracedRel(OntProperty.CALCULATES_VALUE_OF, vertexVariable, trace);
				} else {
					CoreLogger.uniqueInfo("buildComputationalDirective/Invalid target type : " + vertexVariable, errorMessages);
				}
				return vertexCD;
			} else {
				final Vertex vertexCD = addVertex(elem, nameGenerator, OntClass.COMPUTATIONALDIRECTIVE);
				vertexCD.setXMLDescription("logic-model", getLocalLogicXMLAndAssignRelations(elem, vertexCD));
				vertexCD.setXMLDescription("display-text", getDisplayText(elem));
				return vertexCD;
			}
		}
		return vertexVariable;
	}

	/**
	 * A type of "string" in any letter case becomes java.lang.String. The field is named root.name
	 * and marked protected and predefined. It is attached to the root with DEFINES_VARIABLE and
	 * typed by a classifier whose name passes through getResolvedDataType.
	 */
	protected Vertex addLocalField(String name, String typeName) {
		String type = typeName;
		if (type.equalsIgnoreCase("string")) {
			type = "java.lang.String";
		}
		Vertex varVertex = getLocalGraph().findOrCreateVertex(OntClass.FIELD, getRootClassVertex().getBaseName().concat(".").concat(name));
		varVertex.addProperty(VertexProperty.MODIFIER, makeCSV(new String[] {
				"protected", "predefined" }));
		varVertex.addProperty(VertexProperty.VARIABLE_NAME, name);
		getRootClassVertex().addEdge(OntProperty.DEFINES_VARIABLE, varVertex);

		Vertex field = getLocalGraph().findOrCreateVertex(OntClass.CLASSIFIER, getResolvedDataType(type));

		if (type.endsWith("IDataObject")) {
			field.addProperty(VertexProperty.MODIFIER, "predefined");
			field.addProperty(VertexProperty.MODIFIER, "resolved-classifier");
		}
		varVertex.addEdge(OntProperty.DATA_TYPE_DEFINED_BY, field);
		return varVertex;
	}

	/**
	 * Maps three short type names to fully qualified names and returns every other name unchanged;
	 * the "string" check here is case-sensitive.
	 */
	protected String getResolvedDataType(String type) {
		if (type.equals("string")) {
			return "java.lang.String";
		}
		if (type.equals("IDataObject")) {
			return "at.vaeb.hausprg.common.base.IDataObject";
		}
		if (type.equals("Transfer-Object")) {
			return "at.vaeb.hausprg.common.base.TransferObject";
		}
		return type;
	}

	/**
	 * Joins with commas and no spaces: {"protected", "predefined"} gives "protected,predefined",
	 * and an empty array gives "".
	 */
	protected String makeCSV(String[] strings) {
		StringBuffer sb = new StringBuffer();
		for (int p = 0; p < strings.length; p++) {
			if (p != 0)
				sb.append(",");
			sb.append(strings[p]);
		}
		return sb.toString();
	}

	/**
	 * Needs an lhs holding a type-declaration followed by an identifier, and returns null
	 * otherwise. FIELD requests become root-class fields. Other requests get a variable plus a
	 * classifier vertex named by the generator, with its VARIABLE_NAME taken from the type's name
	 * attribute. The right-hand side is modelled with a fresh generator based on the new variable.
	 */
	protected Vertex addInstanceVariable(ASTElement elem, OntClass occ, VertexNameGenerator nameGenerator) {

		ASTElement lhs = elem.getFirstChild("lhs");
		if (lhs != null) {
			ASTElement type = lhs.getFirstChild("type-declaration");
			if (type != null) {
				ASTElement identifier = type.getNext("identifier");
				if (identifier != null) {
					Vertex vertexVar;
					if (occ == OntClass.FIELD) {
						vertexVar = addLocalField(identifier.getAttribute("text"),
										type.getAttribute("text"));
					} else {
						vertexVar = getVarName(lhs, nameGenerator);
						Vertex vertexType = addVertex(elem, nameGenerator,
								OntClass.CLASSIFIER);
						vertexType.addProperty(VertexProperty.VARIABLE_NAME, type
								.getAttribute("name"));
						vertexVar.addEdge(OntProperty.DATA_TYPE_DEFINED_BY,
								vertexType);
						if (type.getAttribute("data-type").equals(
								"resolved-classifier")) {
							vertexType.addProperty(VertexProperty.MODIFIER,
									"predefined");
							vertexType.addProperty(VertexProperty.MODIFIER,
									"resolved-classifier");
						}
					}
					// Whichever branch created it, the variable's type vertex is marked
					// predefined.
					Vertex vertexType = vertexVar
							.getFirstVertex(OntProperty.DATA_TYPE_DEFINED_BY);
					if (vertexType != null) {
						vertexType.addProperty(VertexProperty.MODIFIER, "predefined");
					}

					buildModel(elem.getFirstChild("rhs"), vertexVar, new VertexNameGeneratorImpl(vertexVar));
					return vertexVar;
				}
			}
		}
		return null;
	}

	protected void addDispalyText(Vertex result, ASTElement elem) {
		result.setXMLDescription("display-text", getDisplayText(elem));
	}

	/**
	 * The variable is mapped under both the identifier (through addVertex) and the lhs parent, so
	 * getPrevVertex and walkVertexMap can find it from either element.
	 */
	protected Vertex getVarName(ASTElement parent, VertexNameGenerator nameGenerator) {
		if (parent != null) {
			ASTElement elem = parent.getFirstChild("identifier");
			if (elem != null) {
				String name = elem.getAttribute("text");
				final Vertex result = addVertex(elem, nameGenerator, OntClass.VARIABLE);
				mapVertex.put(parent, result);
				result.addProperty(VertexProperty.VARIABLE_NAME, name);
				result.setXMLDescription("logic-model", getLocalLogicXMLAndAssignRelations(elem, result));
				addDispalyText(result, elem);
				addComment(result, elem);
				return result;
			}
		}
		return null;
	}
	
	/**
	 * An element already in mapVertex returns its existing vertex, so a revisit builds nothing
	 * twice. The order of the checks matters: rule elements come first, and expression-like
	 * elements are caught before the statement kinds. Every built vertex gets its comment and is
	 * mapped at the end.
	 */
	protected Vertex buildLogicComponent(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		Vertex result = null;
		if (mapVertex.containsKey(elem)) {
			return mapVertex.get(elem);
		} else if (elem.hasAttribute("rule")) {
			result = processRule(elem);
		} else if (isComputionalDirective(elem)) {
			result = buildModel(elem, null, nameGenerator);
		} else if (elem.testName("eq-assign")) {
			ASTElement lhs = elem.getFirstChild("lhs");
			if (lhs != null) {
				if (lhs.getFirstChild("type-declaration")!= null) {
					// addInstanceVariable returns the declared variable, which this assignment
					// element gets as its comment target and mapping below.
					result = addInstanceVariable(elem, OntClass.VARIABLE, nameGenerator);
				} else {
					// An untyped assignment links with NEXT_IN_SEQUENCE unless it is the first
					// statement of a then or else block; that case is left to the branch edges
					// added elsewhere.
					result = getVarName(lhs, nameGenerator);
					if (result != null ) {
						if ((elem.hasPrevious()) || (!elem.hasParent("then", "else"))) {
							Vertex prevVeretx = getPrevVertex(elem);
							if (prevVeretx != null) {
								prevVeretx.addEdge(OntProperty.NEXT_IN_SEQUENCE, result);
							}
						}
						buildModel(elem.getFirstChild("rhs"), result, nameGenerator);
					} else {
						CoreLogger.error("buildLogicComponent/Result is NULL");
					}
				}
			}
		} else if (elem.testName("try")) {
			result = buildTry(elem, nameGenerator);
		} else if (elem.testName("transfer-target")) {
			result = addMethod(elem, nameGenerator);
			walkLogic(elem, nameGenerator);
		} else if (elem.testName("return")) {
			result = buildReturn(elem, nameGenerator);
		} else if (elem.testName("throw")) {
			result = buildThrow(elem, nameGenerator);
		} else if (elem.testName("select")) {
			result = buildSwitch(elem, nameGenerator);
		} else if (elem.testName("exec-sql")) {
			result = buildExecSQL(elem, nameGenerator);
		} else if (elem.testName("if")) {
			result = buildIf(elem, nameGenerator);
		} else if (elem.testName("jump-to")) {
			// A jump becomes a TRANSFERPOINT that CALLS a TRANSFERTARGET named by the first
			// child's text, so jumps to the same label share one target vertex. An empty target
			// text builds nothing.
			String name = nameGenerator.getNextID(elem.getName());
			String target = elem.getFirstChildText();
			if (!target.isEmpty()) {

				result = addVertex(elem, OntClass.TRANSFERPOINT, name);
				Vertex vTarget = addVertex(OntClass.TRANSFERTARGET, target);
				result.addEdge(OntProperty.CALLS, vTarget);
				Vertex vPrev = getPrevVertex(elem);
				if (vPrev != null) {
					vPrev.addEdge(OntProperty.NEXT_IN_SEQUENCE, result);
				}
			}
		} else if (elem.testName("for")) {
			result = buildForLoop(elem, nameGenerator);
		} else if (elem.testName("continue")) {
			result = buildContinue(elem, nameGenerator);
		} else if (elem.testName("while", "do-while")) {
			result = buildWhileLoop(elem, nameGenerator);
		} else if (elem.testName("break")) {
			result = buildBreak(elem, nameGenerator);
		} else if (elem.isInstruction()) {
			result = buildComputationalDirective(elem, result, nameGenerator);
		}

		if (result != null ) {
			addComment(result, elem);
			mapVertex.put(elem, result);
		}
		
		return result;
	}
	
	/**
	 * Links the vertex mapped to prev onto vertexNext, choosing the edge kind from prev's
	 * position. An unmapped prev is only reported.
	 */
	private void linkMappedVertex(Vertex vertexNext, ASTElement prev) {
		if (prev != null) {
			Vertex vertexPrev = mapVertex.get(prev);
			if (vertexPrev != null) {
				vertexPrev.addEdge(getProperty(prev, vertexPrev, vertexNext), vertexNext);
			} else {
				reportMissingMapping(prev);
			}
		}
	}

	/**
	 * The if vertex takes its guard text with " : " collapsed to ":" and is linked from its
	 * previous vertex. The then block is walked, then each else-if, which links itself with a
	 * false edge, and finally the else block.
	 */
	protected Vertex buildIf(ASTElement elem, VertexNameGenerator nameGenerator) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		Vertex vertexCurrent = addVertex(elem, nameGenerator, OntClass.COMPUTATIONALLOGIC);
		vertexCurrent.addProperty(VertexProperty.TYPE, elem.getName());
		ASTElement condition = elem.getFirstChild("condition");
		if (condition != null) {
			String localLogicXMLAndAssignRelations = getLocalLogicXMLAndAssignRelations(condition, vertexCurrent);
			String guardCondition = getGuardCondition(elem.getName(), condition, nameGenerator);
			vertexCurrent.setXMLDescription("logic-model", localLogicXMLAndAssignRelations);
			vertexCurrent.setXMLDescription("display-text",guardCondition.replace(" : ", ":"));
		}
				
		Vertex vertexPrevious = getPrevVertex(elem);
		if (vertexPrevious != null) {
			OntProperty prop = getProperty(elem, vertexPrevious, vertexCurrent);
			vertexPrevious.addTracedRel(prop, vertexCurrent, elem.getNearestTrace());
		}
		
		walkLogic(elem.getFirstChild("then"), nameGenerator);
		
		vertexPrevious = vertexCurrent;
		
		for (ASTElement elseIf : elem.getChildren("else-if")) {
			buildElseIf(elseIf, nameGenerator);
		}
		walkLogic(elem.getFirstChild("else"), nameGenerator);
		return vertexCurrent;
	}
	
	private Vertex addVertex(ASTElement elem, VertexNameGenerator nameGenerator, OntClass occ) {
		// The generator names the vertex from the element's name, so identically named elements
		// get distinct ids.
		final String name = nameGenerator.getNextID(elem.getName());
		return addVertex(elem, occ, name);
	}
	
	private Vertex addVertex(ASTElement elem, OntClass occ, String name) {
		// Found-or-created with the element's nearest trace and always mapped to elem, so later
		// getPrevVertex calls see it.
		Vertex vertexCurrent = getLocalGraph().findOrCreateVertex(occ, name, elem.getNearestTrace());
		mapVertex.put(elem, vertexCurrent);
		return vertexCurrent;
	}
	
	private Vertex addVertex(OntClass occ, String name) {
		// Creates shared named vertices, such as return types and jump targets, without a trace
		// and without mapping them to any element.
		return getLocalGraph().findOrCreateVertex(occ, name);
	}
}
