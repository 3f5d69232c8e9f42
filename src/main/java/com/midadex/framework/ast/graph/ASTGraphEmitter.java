/*
 * Turns visited AST elements into a control-flow graph. Each process method finds or creates a
 * vertex named from the element's id marker, its name and often its resolved text, stores that
 * name as "trace-variable-name", and links the vertex from an earlier one through getIncomingEdge.
 * The AstVertexMap passed in is the shared state: mapVertex and captureDependentElements record
 * the vertex each element resolves to, and getIncomingEdge looks up earlier siblings and ancestors
 * there. Elements must therefore be visited after the elements they follow, and setCurrent must
 * precede each process call.
 */
package com.midadex.framework.ast.graph;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTEmitter;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import org.apache.commons.lang3.StringUtils;

public class ASTGraphEmitter implements ASTEmitter, CoreConstants {
	
	private final Graph graph;
	private final AstVertexMap astVertexMap;
	
	private ASTElement elem;
	private int depth;
	

	public ASTGraphEmitter(Graph graph, AstVertexMap astVertexMap) {
		this.graph = graph;
		this.astVertexMap = astVertexMap;
	}
	
	public Graph getGraph() { return graph; }

	@Override
	public void setCurrent(ASTElement elem, int depth) {
		this.elem = elem;
		this.depth = depth;
	}
	
	/**
	 * Picks the vertex v is reached from, adds that edge and returns the source, or returns null
	 * when no edge applies. Elements other than then and else take NEXT_IN_SEQUENCE from the first
	 * mapped previous element that falls through. They stop with no edge at the first previous
	 * element that does not fall through, and fall back to an ancestor when no previous element is
	 * mapped.
	 */
	private Vertex getIncomingEdge(Vertex v, TreeResolverConfig trc) {
		if (v != null) {
			if (isWhen(v)) { // attaches a when to its enclosing switch
				ASTElement prev = elem.getParent("switch");
				Vertex vPrev = astVertexMap.get(prev);
				if (vPrev != null) {
					addEdge(v, prev, vPrev, OntProperty.CONTAINS);
				} else CoreLogger.showWarning("Switch Parent Expected", elem.getElementLocator());
				return vPrev;
			} else if (v.getType() == OntClass.TRANSFERTARGET) {
				// Without fall-through support a transfer target is reached only through the JUMP
				// or CALLS edges added by processMethodCall.
				if (!trc.getSupportsFallthrough()) {
					return null;
				}
				// Suppress edge being added to target if no fall-thru
				ASTElement prevLabel = elem.getPrevious("label", "section");
				if (prevLabel != null) {
					ASTElement lastChild = prevLabel.getLastChild();
					if (lastChild != null && lastChild.testAttributeIgnoreCase("text", "exit", "exit-program", "goback", "goto")) {
						return null;
					}
				}
				else elem.getPrevious();
			}
			if (!elem.testName("then", "else")) {
				for (ASTElement prev : elem.getPreviousElements()) { // Checks all previous elements
					if (hasFallThru(prev)) {
						if (astVertexMap.containsKey(prev)) {
							Vertex vPrev = astVertexMap.get(prev);
							addEdge(v, prev, vPrev, OntProperty.NEXT_IN_SEQUENCE);
							return vPrev;
						}
					} else {
						return null;
					}
				}
			}
			// Only the first mapped ancestor, in the order getAncestors yields, gets an edge; then
			// and else get the true or false branch, and an element under a group gets HOLDS.
			for (ASTElement prev : elem.getAncestors()) {
				if (astVertexMap.containsKey(prev)) {
					Vertex vPrev = astVertexMap.get(prev);
					if (elem.testName("then")) {
						addEdge(v, prev, vPrev, OntProperty.NEXT_IN_SEQUENCE_IF_TRUE);
						return vPrev;
					}
					if (elem.testName("else")) {
						addEdge(v, prev, vPrev, OntProperty.NEXT_IN_SEQUENCE_IF_FALSE);
						return vPrev;
					}
					if (elem.hasParent("group")) {
						addEdge(v, prev, vPrev, OntProperty.HOLDS);
					} else {
						addEdge(v, prev, vPrev, OntProperty.NEXT_IN_SEQUENCE);
					}
					return vPrev;
				} 
			
			}
		}
		return null;
	}

	/**
	 * Returns false only when the element has children and its last child's text is exit,
	 * exit-program, goback or goto, ignoring case; a leaf always falls through. For example, a
	 * paragraph whose last child has text "GOBACK" gets no sequence edge to what follows it.
	 */
	public boolean hasFallThru(ASTElement prev) {
		if (prev.hasChild()) {
			if (prev.getLastChild().testAttributeIgnoreCase("text", "exit", "exit-program", "goback", "goto")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Edges run from vPrev to v. Self-loops are dropped, which matters because
	 * captureDependentElements maps ancestors and descendants to the same vertex, and no edge
	 * leaves a return element.
	 */
	public void addEdge(Vertex v, ASTElement prev, Vertex vPrev, OntProperty prop) {
		if (v.equals(vPrev)) {
			return;
		}
		if (prev.testName("return")) {
			return;
		}
		if (vPrev != null) {
			vPrev.addEdge(prop, v);
		} else {
			CoreLogger.showWarning("Previous Element Expected", v);
		}

	}

	/**
	 * Recognises a when branch by the names the process methods build: a logic vertex whose name
	 * contains ".when.", as in "12.when.X = 1", or a directive vertex ending in ".when-other".
	 */
	private boolean isWhen(Vertex v) {
		if (v.getType() == OntClass.COMPUTATIONALLOGIC) {
			if (v.getBaseName().contains(".when.")) {
				return true;
			}
		} else if (v.getType() == OntClass.COMPUTATIONALDIRECTIVE) {
			if (v.getBaseName().endsWith(".when-other")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void processIf(TreeResolverConfig trc) {
		// Needs a "condition" child, whose resolved text ends the name, so id marker 7, element
		// "if" and condition "A > B" give "7.if.A > B". Without that child only a warning is
		// logged and no vertex is made.
		if (elem != null) {
			ASTElement firstChild = elem.getFirstChild("condition");
			if (firstChild != null) {
				String condition = firstChild.resolveBinaryTree(trc);
				String name = getIdMarker() + "." + elem.getName() + "." + condition;
				Vertex v = graph.findOrCreateVertex(OntClass.COMPUTATIONALLOGIC, name);
				elem.setAttribute("trace-variable-name", name);
				getIncomingEdge(v, trc);
				mapVertex(v);
				captureDependentElements(v);
			} else {
				CoreLogger.showWarning("CONDITION Expected", elem.getElementLocator());
			}
		}
	}

	/**
	 * Builds the prefix of most vertex names. With both line-count and an id holding ":" and "#",
	 * the lowercased text between the first ":" and the next "#" is joined with line-count and
	 * id-marker, so id "PGM:Main#3", line-count 40 and id-marker 5 give "main-40-5". Otherwise
	 * id-marker is preferred to line-count.
	 */
	public String getIdMarker() {
		if (elem.hasAttribute("line-count") && elem.hasAttribute("id")) {
			String id = elem.getAttribute("id");
			if (id.contains(":") & id.contains("#")) {
				String name = StringUtils.substringBefore(StringUtils.substringAfter(id, ":"), "#").toLowerCase();
				return name + "-" + elem.getAttribute("line-count") + "-" + elem.getAttribute("id-marker");
			} else if (elem.hasAttribute("id-marker")) {
				return elem.getAttribute("id-marker");
			} else {
				return elem.getAttribute("line-count");
			}
		}
		if (elem.hasAttribute("id-marker")) {
			return elem.getAttribute("id-marker");
		}
		return elem.getAttribute("line-count");
	}

	/**
	 * The first vertex mapped to an element stays; a different one offered later is reported, not
	 * stored.
	 */
	public void mapVertex(Vertex v) {
		if (astVertexMap.containsKey(elem)) {
			Vertex vertex = astVertexMap.get(elem);
			if (!vertex.equals(v)) {
				CoreLogger.showFixMe("Element/Vertex Already Mapped", elem.getElementLocator());
			}
		} else {
			astVertexMap.put(elem, v);
		}
	}

	@Override
	public void processAssign(TreeResolverConfig trc) {
		if (elem != null) {
			String resolveBinaryTree = elem.resolveBinaryTree(trc);
			String name = StringUtilities.internalDecode(getIdMarker() + "." + elem.getName() + "." + resolveBinaryTree);
			Vertex v = graph.findOrCreateVertex(OntClass.COMPUTATIONALDIRECTIVE, name);
			elem.setAttribute("trace-variable-name", name);
			getIncomingEdge(v, trc);
			mapVertex(v);
			captureDependentElements(v);
		}
	}

	@Override
	public void processContinue(TreeResolverConfig trc) {
		if (elem != null) {
			// Uses the binary tree so that string constants are included in the name.
			String name = StringUtilities.internalDecode(getIdMarker() + "." + elem.getName() + "." + elem.resolveBinaryTree(trc));
			Vertex v = graph.findOrCreateVertex(OntClass.CONTINUE, name);
			elem.setAttribute("trace-variable-name", name);
			getIncomingEdge(v, trc);
			mapVertex(v);
			captureDependentElements(v);
		}
	}

	/**
	 * Ancestors not yet mapped and every descendant resolve to v afterwards, so lookups by a
	 * condition child or operand find this vertex while an enclosing if keeps its own vertex.
	 */
	public void captureDependentElements(Vertex v) {
		ASTList ancestors = elem.getAncestors();
		ancestors.removeIf(astVertexMap::containsKey);
		astVertexMap.mapAll(v, ancestors);
		astVertexMap.mapAll(v, elem.getDescendantsOrSelf());
	}

	/**
	 * The target name depends on the tag: goto, call and macro-call resolve their first child, or
	 * the element itself when childless. An executable-identifier with text "call" takes its first
	 * parameter's text without single quotes, and other executable-identifiers take their text.
	 * Any other tag uses itself.
	 */
	@Override
	public void processMethodCall(TreeResolverConfig trc) {
		if (elem != null) {
			String tag = elem.getName();
			String originalName; 
			if (elem.hasAttribute("original-name")) {
				originalName = elem.getAttribute("original-name");
			} else {
				originalName = elem.getName();
			}
			String targetName;
			switch (tag) {
			case "goto":
			case "call":
			case "macro-call":
				if (elem.hasChild()) {
					targetName = StringUtilities.internalDecode(elem.getFirstChild().resolveBinaryTree(trc)).toUpperCase();
				}
				else {
					targetName = StringUtilities.internalDecode(elem.resolveBinaryTree(trc)).toUpperCase();
				}
				break;
			case "executable-identifier":
				if (elem.testAttributeIgnoreCase("text", "call")) {
					if (!elem.asList().getFirstChild("parameter").getFirstChild().isEmpty()) {
						targetName = StringUtilities.removeSingleQuotes(
								StringUtilities.internalDecode(elem.getFirstChild("parameter").getFirstChildText())).toUpperCase();
					} else {
						targetName = "unknown";
						CoreLogger.showWarning("Target Name Expected", elem.getElementLocator());
					}
				} else {
					targetName = StringUtilities.internalDecode(elem.getAttribute("text")).toUpperCase();
				}
				break;
			default:
				targetName = tag;
			}
			// With an empty target the name is just marker and original name, for example "9.call"
			// rather than "9.call.SUBR".
			String name;
			if (targetName.isEmpty()) {
				name = getIdMarker() + "." + originalName;
			} else {
				name = getIdMarker() + "." + originalName + "." + targetName;
			}
			Vertex v = graph.findOrCreateVertex(OntClass.TRANSFERPOINT, name);
			if (v != null) {
				elem.setAttribute("trace-variable-name", name);
				getIncomingEdge(v, trc);
				mapVertex(v);
				captureDependentElements(v);
				// Elements with scope "framework" get no target vertex or edge.
				if (!elem.testAttribute("scope", "framework")) {
					// Keyed by the uppercased target name, the same key processLabel builds from a
					// label's text, so a call to "subr" and the label "SUBR" share one vertex;
					// goto gets JUMP and all other tags CALLS.
					Vertex vTarget = graph.findOrCreateVertex(OntClass.TRANSFERTARGET, targetName);
					if (elem.testName("goto")) {
						v.addEdge(OntProperty.JUMP, vTarget);
					} else {
						v.addEdge(OntProperty.CALLS, vTarget);
					}
				}
			}
		}
	}

	/**
	 * Return, then, else and do vertices are named only by marker and element name, as in
	 * "14.then"; then and else get their branch edge from the enclosing if.
	 */
	@Override
	public void processReturn(TreeResolverConfig trc) {
		if (elem != null) {
			String name = getVertexName();
			Vertex v = graph.findOrCreateVertex(OntClass.COMPUTATIONALDIRECTIVE, name);
			elem.setAttribute("trace-variable-name", name);
			getIncomingEdge(v, trc);
			mapVertex(v);
			captureDependentElements(v);
		}
	}

	@Override
	public void processThen(TreeResolverConfig trc) {
		if (elem != null) {
			String name = getVertexName();
			Vertex v = graph.findOrCreateVertex(OntClass.COMPUTATIONALDIRECTIVE, name);
			elem.setAttribute("trace-variable-name", name);
			getIncomingEdge(v, trc);
			mapVertex(v);
			captureDependentElements(v);
		}
	}

	@Override
	public void processElse(TreeResolverConfig trc) {
		if (elem != null) {
			String name = getVertexName();
			Vertex v = graph.findOrCreateVertex(OntClass.COMPUTATIONALDIRECTIVE, name);
			elem.setAttribute("trace-variable-name", name);
			getIncomingEdge(v, trc);
			mapVertex(v);
			captureDependentElements(v);
		}
	}

	@Override
	public void processDo(TreeResolverConfig trc) {
		if (elem != null) {
			String name = getVertexName();
			Vertex v = graph.findOrCreateVertex(OntClass.COMPUTATIONALDIRECTIVE, name);
			elem.setAttribute("trace-variable-name", name);
			getIncomingEdge(v, trc);
			mapVertex(v);
			captureDependentElements(v);
		}
	}

	public String getVertexName() {
		String name = getIdMarker() + "." + elem.getName();
		return name;
	}

	/**
	 * Labels are keyed only by uppercased text and set no trace-variable-name; descendants are not
	 * mapped here.
	 */
	@Override
	public void processLabel(TreeResolverConfig trc) {
		if (elem != null) {
			String name = elem.getAttribute("text").toUpperCase();
			Vertex v = graph.findOrCreateVertex(OntClass.TRANSFERTARGET, name);
			getIncomingEdge(v, trc);
			mapVertex(v);
		}
	}

	/**
	 * Like labels, the entry maps only the element itself, under marker plus ".entry".
	 */
	@Override
	public void processEntry(TreeResolverConfig trc) {
		if (elem != null) {
			String name = getIdMarker() + ".entry";
			Vertex v = graph.findOrCreateVertex(OntClass.PROCESS, name);
			elem.setAttribute("trace-variable-name", name);
			getIncomingEdge(v, trc);
			mapVertex(v);
		}
	}

	/**
	 * A missing marker is made from the caller's counter with a "G" prefix and the name is then
	 * rebuilt, so the name never starts empty. Marker and text join with no dot, as in "G3" and
	 * "MAIN" giving "G3MAIN".
	 */
	@Override
	public void processGroup(TreeResolverConfig trc, ContentContainer<Integer> ccId) {
		if (elem != null) {
			String idMarker = getIdMarker();
			if (idMarker.isEmpty()) {
				ccId.increment();
				elem.setAttribute("id-marker", "G" + ccId.getCount());
			}
			String name = getIdMarker() + elem.getAttribute("text");
			Vertex v = graph.findOrCreateVertex(OntClass.PROCESS, name);
			elem.setAttribute("trace-variable-name", name);
			getIncomingEdge(v, trc);
			mapVertex(v);
			captureDependentElements(v);
		}
	}

	/**
	 * When elements find this vertex through getParent("switch") and get a CONTAINS edge from it.
	 */
	@Override
	public void processSwitch(TreeResolverConfig trc) {
		if (elem != null) {
			String name = getIdMarker() + "." + elem.getName();
			Vertex v = graph.findOrCreateVertex(OntClass.COMPUTATIONALLOGIC, name);
			elem.setAttribute("trace-variable-name", name);
			getIncomingEdge(v, trc);
			mapVertex(v);
			captureDependentElements(v);
		} else {
			CoreLogger.showWarning("CONDITION Expected", "switch");
		}
	}

	@Override
	public void processSql(TreeResolverConfig trc, ASTList astSql) { }

	/**
	 * Handled as an if, so it needs a condition child; the vertex name uses this element's own
	 * name.
	 */
	@Override
	public void processDoWhile(TreeResolverConfig trc) {
		processIf(trc);
	}

	@Override
	public void processComments(String comments) { }

}
