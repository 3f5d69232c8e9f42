/*
 * Gives each variable occurrence in an AST a versioned single-assignment name, turns the annotated
 * tree into a graph, and writes that graph out in several views. buildSSA first reads each
 * method's ordered parameter list from the graph. It then walks the tree to set "ssa" and
 * "direction" attributes. Only after that walk does it create a hub vertex for each assignment,
 * call, condition or loop and link it to the variable vertices of its identifiers. The version
 * sets in mapSSA and the logged messages belong to the builder and are never cleared. saveSSA
 * depends on the "reference" attributes that buildSSA leaves on the elements, which it uses to
 * label vertices with source text.
 */
package com.midadex.framework.ssa;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.enumeration.ViewMode;
import com.midadex.framework.graphml.GraphFilter;
import com.midadex.framework.graphml.GraphFilterDefault;
import com.midadex.framework.graphml.GraphmlUtils;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class SSABuilder extends ASTDocument {
	/**
	 * Shared by all instances; renders an AST subtree as program text for vertex labels.
	 */
	private static final TreeResolverConfig trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);

	/**
	 * Maps each upper-cased variable name to all versions issued so far, e.g. A to {A___0000,
	 * A___0001}; the sorted set's last entry is the current version.
	 */
	private final Map<String, SortedSet<String>> mapSSA;
	/**
	 * Unknown-method messages already logged, so each one is logged once per builder.
	 */
	private final Set<String> setMessages;

	public SSABuilder(ASTDocument ast) {
		super(ast);
		this.mapSSA = new TreeMap<>();
		this.setMessages = new HashSet<>();
	}

	public Map<Vertex, ASTElement> buildSSA(Graph graphSSA) {
		Map<Vertex, ASTElement> mapVertex2Statement = new HashMap<>();

		// Parameter lists come from TRANSFERTARGET vertices already in the same graph that
		// receives the SSA vertices.
		Map<String, List<VariableDefintion>> mapMethods = buildMethodMap(graphSSA);
		HashSet<String> definitions = new HashSet<>();

		// The walk must finish before the loop below, because the loop reads the ssa and direction
		// attributes the walk sets.
		walkAndBuildSSA(this.getDocumentElement(), mapMethods, definitions);

		// Counts every retained element, including skipped loops, so hub names can have gaps: if
		// the second element is a for without a parameter-list, there is no LOOP_2 and the next
		// hub is numbered 3.
		int count = 0;
		for (ASTElement elem : this.getElementList().retain("eq-assign", "executable-identifier", "condition", "for")) {
			count++;
			Vertex vHub;
			if (elem.testName("executable-identifier")) {
				// Calls are named by upper-cased call text plus the running count, e.g. PRINT_4.
				vHub = graphSSA.findOrCreateVertex(OntClass.TRANSFERPOINT, elem.getAttribute("text").toUpperCase() + "_" + count);
			} else if (elem.testName("condition")) {
				vHub = graphSSA.findOrCreateVertex(OntClass.COMPUTATIONALDEFINITION, "CONDITION_" + count);
			} else if (elem.testName("for")) {
				// Loops without a parameter-list get no hub.
				if (!elem.hasChild("parameter-list")) {
					continue;
				}
				vHub = graphSSA.findOrCreateVertex(OntClass.LOOP, "LOOP_" + count);
			} else {
				vHub = graphSSA.findOrCreateVertex(OntClass.COMPUTATIONALDIRECTIVE, "ASSIGN_" + count);
			}
			mapVertex2Statement.put(vHub, elem);
			// Lets buildDisplayFilter find this element again from the vertex name.
			elem.setAttribute("reference", vHub.getBaseName());

			Vertex vCluster = null;
			// Statements with a rule attribute are grouped under a CLUSTER vertex named by that
			// rule; saveSSA later folds these clusters into process vertices.
			if (elem.hasAttribute("rule")) {
				vCluster = graphSSA.findOrCreateVertex(OntClass.CLUSTER, elem.getAttribute("rule"));
				vCluster.addEdge(OntProperty.CONTAINS, vHub);
			}

			// Nested identifiers count too, so an argument of a call inside an assignment is
			// linked to both the call hub and the assignment hub. A written version points at the
			// hub (variable USES hub), while a read version is pointed at by it (hub USES
			// variable); only written versions join the cluster.
			for (ASTElement identifier : elem.getDescendantsOrSelf("identifier")) {
				if (!identifier.getAttribute("ssa").trim().isEmpty()) {
					Vertex v = graphSSA.findOrCreateVertex(OntClass.VARIABLE, identifier.getAttribute("ssa"));
					identifier.setAttribute("reference", v.getBaseName());
					if (identifier.testAttribute("direction", "output")) {
						v.addEdge(OntProperty.USES, vHub);
						if (vCluster != null) {
							vCluster.addEdge(OntProperty.CONTAINS, v);
						}
					} else {
						vHub.addEdge(OntProperty.USES, v);
					}
				}
			}
		}

		return mapVertex2Statement;
	}

	/**
	 * Maps each TRANSFERTARGET vertex's base name to its parameters in NEXT_PARAMETER order,
	 * starting from the first VARIABLE the method vertex links to. The visited set stops the walk
	 * at a repeated parameter. walkAndBuildSSA looks entries up by upper-cased call text.
	 */
	private Map<String, List<VariableDefintion>> buildMethodMap(Graph graphAPI) {
		Map<String, List<VariableDefintion>> mapMethods = new HashMap<>();
		if (graphAPI != null) {
			for (Vertex v : graphAPI.getVertexList(OntClass.TRANSFERTARGET)) {
				List<VariableDefintion> list = new ArrayList<>();
				mapMethods.put(v.getBaseName(), list);
				Vertex p = v.getFirstVertex(OntProperty.NEXT_PARAMETER, OntClass.VARIABLE);
				Set<Vertex> visited = new HashSet<>();
				while (p != null) {
					if (visited.contains(p)) {
						// cyclic parameter chain
						CoreLogger.showError("Emergency Break", "ssa");
						break;
					} else {
						visited.add(p);
						list.add(new VariableDefintion(p));
						p = p.getFirstVertex(OntProperty.NEXT_PARAMETER, OntClass.VARIABLE);
					}
				}
			}
		}
		return mapMethods;
	}

	/**
	 * Depth-first in document order, with an assignment's left side last, so a read sees the latest
	 * write that comes before it in the text. Writes issue a new version marked "output"; other
	 * identifiers take the current version marked "input".
	 */
	private void walkAndBuildSSA(ASTElement elem, Map<String, List<VariableDefintion>> mapMethods, Set<String> definitions) {
		// A declaration's identifier takes the current version (A___0000 on first sight). The
		// method then returns, so the identifier is not walked again as a read.
		if (elem.testName("definition")) {
			ASTElement identifier = elem.getFirstChild("identifier");
			if (identifier != null) {
				definitions.add(identifier.getAttribute("text").toUpperCase());

				String name = this.getInitialSSAName(identifier);
				identifier.setAttribute("ssa", name);
				identifier.setAttribute("direction", "output");

				return;
			}
		} else if (elem.testName("transfer-target") && elem.testAttribute("original-type", "label")) {
			// Labels are recorded as names but get no version.
			definitions.add(elem.getAttribute("text").toUpperCase());
		} else if (elem.testName("feo")) {
			// The identifier returned by getNext gets a new version, as a write.
			ASTElement identifier = elem.getNext("identifier");
			if (identifier != null) {
				definitions.add(identifier.getAttribute("text").toUpperCase());

				String name = this.getNextSSAName(identifier);
				identifier.setAttribute("ssa", name);
				identifier.setAttribute("direction", "output");

				return;
			}
		} else if (elem.testName("for")) {
			ASTElement parms = elem.getFirstChild("parameter-list");
			if (parms != null) {
				if (parms.hasChild("from") && parms.hasChild("to")) {
					ASTElement identifier = parms.getFirstChild("identifier");
					if (identifier != null) {
						definitions.add(identifier.getAttribute("text").toUpperCase());

						String name = this.getNextSSAName(identifier);
						identifier.setAttribute("ssa", name);
						identifier.setAttribute("direction", "output");
					}
				}
			}
		} else if (elem.testName("lhs")) {
			// Returning keeps the written identifier from being walked as a read. An lhs without a
			// direct identifier child, such as a member access, falls through, and its identifiers
			// are treated as reads.
			ASTElement identifier = elem.getFirstChild("identifier");
			if (identifier != null) {
				if (isDeclaredVariable(identifier, definitions)) {
					String name = this.getNextSSAName(identifier);
					identifier.setAttribute("ssa", name);
					identifier.setAttribute("direction", "output");
				}
				return;
			}
		} else if (elem.testName("executable-identifier")) {
			// Arguments are matched to parameters by position. Only an argument in an output slot
			// whose first child is an identifier gets a new version; the later child walk leaves
			// it alone.
			String nameMethod = elem.getAttribute("text").toUpperCase();
			List<VariableDefintion> list = mapMethods.get(nameMethod);
			if (list != null) {
				int pos = 0;
				for (ASTElement param : elem.getChildren("parameter")) {
					if (pos < list.size()) {
						VariableDefintion vd = list.get(pos);
						if (vd != null && "output".equals(vd.getType())) {
							ASTElement identifier = param.getFirstChild("identifier");
							if (identifier != null) {
								if (isDeclaredVariable(identifier, definitions)) {
									String name = this.getNextSSAName(identifier);
									identifier.setAttribute("ssa", name);
									identifier.setAttribute("direction", "output");
								}
							}
						}
						pos++;
					} else {
						// Arguments beyond the parameter list are logged and not versioned.
						CoreLogger.error("Method List too short : "+pos+" : "+nameMethod);
					}
				}
			} else {
				String message = "Unknown Method : "+nameMethod;
				if (!setMessages.contains(message)) {
					setMessages.add(message);
					CoreLogger.debug(message);
				}
			}
		} else if (elem.testName("identifier")) {
			// Anything not already versioned as a write above is a read of the current version.
			if (!elem.hasAttribute("ssa")) {
				if (isDeclaredVariable(elem, definitions)) {
					String name = this.getPrevSSAName(elem);
					elem.setAttribute("ssa", name);
					elem.setAttribute("direction", "input");
				}
			}
		}

		// The left side of an assignment is walked after its other children, so the right side
		// reads the version before the write.
		for (ASTElement child : elem.getChildren().excludeTag("lhs")) {
			walkAndBuildSSA(child, mapMethods, definitions);
		}
		for (ASTElement child : elem.getChildren("lhs")) {
			walkAndBuildSSA(child, mapMethods, definitions);
		}
	}

	private boolean isDeclaredVariable(ASTElement elem, Set<String> definitions) {
		return true;
	}

	/**
	 * Returns the current version, creating NAME___0000 when the name is new.
	 */
	private String getInitialSSAName(ASTElement elem) {
		String name = buildSSA(elem);
		return this.mapSSA.get(name).last();
	}

	/**
	 * Issues the version numbered by the set's size: with {A___0000} it adds A___0001. Zero
	 * padding makes lexical order in the set match numeric order, so last() returns the new name.
	 */
	private String getNextSSAName(ASTElement elem) {
		String name = buildSSA(elem);
		SortedSet<String> set = this.mapSSA.get(name);
		String ssaName = buildSSAName(name, set.size());
		set.add(ssaName);
		return set.last();
	}

	private String getPrevSSAName(ASTElement elem) {
		String name = buildSSA(elem);
		return this.mapSSA.get(name).last();
	}

	/**
	 * Registers an upper-cased name with its zero version on first sight and returns that key.
	 */
	private String buildSSA(ASTElement elem) {
		String name = elem.getAttribute("text").toUpperCase();
		if (!this.mapSSA.containsKey(name)) {
			int count = 0;
			String ssaName = buildSSAName(name, count);

			TreeSet<String> set = new TreeSet<String>();
			set.add(ssaName);

			this.mapSSA.put(name, set);
		}
		return name;
	}

	private String buildSSAName(String name, int count) {
		// Joins the name and a four-digit zero-padded count: A and 3 give A___0003.
		String ssaName = name + "___" + StringUtils.leftPad(Integer.toString(count), 4, "0");
		return ssaName;
	}

	/**
	 * Writes four GraphML views and one RDF dump. The first two views are written before the graph
	 * is changed by folding clusters, and the last two after. The first view uses base names; the
	 * later ones use FULL_NAME mode with labels from buildDisplayFilter.
	 */
	public void saveSSA(Graph graph, PrintWriter outGraphml, PrintWriter outGraphml2, PrintWriter outGraphml3, PrintWriter outGraphml4, PrintWriter outRDF) throws ClassNotFoundException {
		GraphFilter filter = new GraphFilterDefault();
		filter.setViewMode(ViewMode.BASE_NAME);
		GraphmlUtils.buildGraphmlForwardFromGraph(graph, outGraphml, filter);
		graph.toRDF(outRDF);

		buildDisplayFilter(graph, filter);

		filter.setViewMode(ViewMode.FULL_NAME);
		GraphmlUtils.buildGraphmlForwardFromGraph(graph, outGraphml2, filter);

		// Each rule cluster is replaced by a PROCESS vertex of the same name. The member vertices'
		// edges are added to it, except those already pointing at it, and then the members and the
		// cluster are deactivated.
		for (Vertex vCluster : graph.getVertexList(OntClass.CLUSTER)) {
			Vertex vRule = graph.findOrCreateVertexIgnoreCase(OntClass.PROCESS, vCluster.getBaseName());
			for (Edge edgeCluster : vCluster.getEdges(OntProperty.CONTAINS)) {
				Vertex targetVertex = edgeCluster.getTargetVertex();
				for (Edge edge : targetVertex.getEdges()) {
					if (!edge.getTargetVertex().equals(vRule)) {
						vRule.addEdge(edge);
					}
				}
				targetVertex.deactivate();
			}
			vCluster.deactivate();
		}
		// Gathers every PROCESS vertex the graph lists under one Rules cluster.
		Vertex vRuleCluster = graph.findOrCreateVertexIgnoreCase(OntClass.CLUSTER, "Rules");
		for (Vertex v : graph.getVertexList(OntClass.PROCESS)) {
			vRuleCluster.addEdge(OntProperty.CONTAINS, v);
		}

		// Labels are rebuilt because the set of vertices has changed.
		buildDisplayFilter(graph, filter);

		GraphmlUtils.buildGraphmlForwardFromGraph(graph, outGraphml3, filter);

		Iterator<Vertex> iter = graph.getIterator();
		while (iter.hasNext()) {
			Vertex vertex = iter.next();
		}

		buildDisplayFilter(graph, filter);

		GraphmlUtils.buildGraphmlForwardFromGraph(graph, outGraphml4, filter);
	}

	/**
	 * Labels each vertex whose base name matches an AST reference with a type prefix, a line
	 * break, a running number and the element's text, e.g. assign, then 3. x = a.b. If several
	 * elements share a reference, the last one in element order supplies the text. Numbering
	 * follows graph iteration order and restarts on each call.
	 */
	private void buildDisplayFilter(Graph graph, GraphFilter filter) {
		Map<String, ASTElement> mapAST = new HashMap<>();
		for (ASTElement elem : this.getElementList()) {
			if (elem.hasAttribute("reference")) {
				mapAST.put(elem.getAttribute("reference"), elem);
			}
		}
		int count = 0;
		Iterator<Vertex> iter = graph.getIterator();
		while (iter.hasNext()) {
			Vertex v = iter.next();
			if (mapAST.containsKey(v.getBaseName())) {
				ASTElement elem = mapAST.get(v.getBaseName());

				count++;
				String prefix;
				if (v.getType() == OntClass.COMPUTATIONALDEFINITION) {
					prefix = "condition\n";
				} else if (v.getType() == OntClass.COMPUTATIONALDIRECTIVE) {
					prefix = "assign\n";
				} else if (v.getType() == OntClass.LOOP) {
					prefix = "loop\n";
				} else if (v.getType() == OntClass.TRANSFERPOINT) {
					prefix = "call\n";
				} else {
					prefix = "";
				}
				// Spaces around dots are removed only in the element text, so a . b becomes a.b
				// while the number keeps its dot and space.
				String text = prefix+count+". "+elem.resolveBinaryTree(trc).replace(" .",".").replace(". ","."); 

				filter.setDisplayName(v, text);
			}
		}
	}
}
