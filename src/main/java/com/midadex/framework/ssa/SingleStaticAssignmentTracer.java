/*
 * Builds versioned-name graphs from assignment and condition elements. addAssignment links the
 * written variable to the term it reads in the SSA graph, and addConditional records a condition's
 * vertex in the flow graph. Both name terms through getInstanceName, whose counters in
 * mapInstances persist across calls, so elements must be passed in execution or text order for
 * versions to line up. Elements that get a vertex receive a variable-assignment attribute naming
 * it. The three graphs are fetched by name from the shared GraphContainer and exposed through
 * getters.
 */
package com.midadex.framework.ssa;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.enumeration.TermType;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.GraphContainer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SingleStaticAssignmentTracer implements CoreConstants {
	private static final TreeResolverConfig trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);
	private final Graph graphSSA;
	private final Graph graphFlow;
	private final Graph graphDependency;
	private Vertex vLastConditional;
	private final Map<String, Integer> mapInstances;
	private static final Set<String> constantNames;

	static {
		constantNames = new HashSet<String>();
		constantNames.add("valAGR");
		constantNames.add("valASS");
		constantNames.add("valCAN");
		constantNames.add("valCUR");
		constantNames.add("valGRA");
		constantNames.add("valGRF");
		constantNames.add("valHCC");
		constantNames.add("valHRS");
		constantNames.add("valLOW");
		constantNames.add("valMR");
		constantNames.add("valNOT");
		constantNames.add("valN");
		constantNames.add("valNull");
		constantNames.add("valPOG");
		constantNames.add("valREA");
		constantNames.add("valREJ");
		constantNames.add("valSUS");
		constantNames.add("valY");
		constantNames.add("stdFalse");
		constantNames.add("stdTrue");
	}

	public SingleStaticAssignmentTracer(String name) {
		this.vLastConditional = null;
		this.mapInstances = new HashMap<String, Integer>();
		// Graphs are found or created by name, so tracers built with the same name share them.
		graphSSA = GraphContainer.getInstance().findOrCreateMemoryGraph("SSA-" + name);
		graphDependency = GraphContainer.getInstance().findOrCreateMemoryGraph("Dependency-" + name);
		graphFlow = GraphContainer.getInstance().findOrCreateMemoryGraph("Flow-" + name);
	}
	public SingleStaticAssignmentTracer(Graph graph) {
		this.vLastConditional = null;
		this.mapInstances = new HashMap<String, Integer>();
		graphSSA = graph;
		// The companion graphs are keyed by the given graph's field ID.
		graphDependency = GraphContainer.getInstance().findOrCreateMemoryGraph("Dependency-" + graph.getFieldID());
		graphFlow = GraphContainer.getInstance().findOrCreateMemoryGraph("Flow-" + graph.getFieldID());
	}

	public Graph getSSAGraph() {
		return graphSSA;
	}

	/**
	 * Reads the first child of rhs and of lhs. An assignment missing the lhs gets no vertices or
	 * edges, and the counters are left untouched.
	 */
	public void addAssignment(ASTElement elem) {
		ASTElement rhsWrapper = elem.getFirstChild("rhs");
		if (rhsWrapper != null) {
			ASTElement rhs = rhsWrapper.getFirstChild();
			if (rhs != null) {
				TermType typeRhs = this.getType(rhs);
				String rhsText = getName(rhs);
				if (elem.hasChild("lhs")) {
					ASTElement lhs = elem.getFirstChild("lhs").getFirstChild();
					if (lhs != null) {
						TermType typeLhs = this.getType(lhs);
						String lhsText = getName(lhs);

						// The right side, call parameters included, is resolved before the left,
						// so x = x reads the old version. On first sight this gives x___1 USES x___0.
						TypedName rhsTextInstance = getInstanceName(rhsText, typeRhs, false);
						if (rhsTextInstance != null) {
							Vertex vRhsTextInstance = findOrCreateVertex(rhsTextInstance,graphSSA);
							// Each evaluation of a call gets its own numbered vertex, because
							// getInstanceName raises method counters on every use. Every parameter
							// in the right side, including those of nested calls, becomes a read
							// that the call vertex USES.
							if (rhsTextInstance.getType() == TermType.METHOD) {
								for (ASTElement parm : rhs.getDescendantsOrSelf("parameter")) {
									ASTElement parmVar = parm.getFirstChild();
									TermType typeParm = getType(parmVar);
									if (typeParm != null) {
										String parmText = getName(parmVar);
									
										TypedName parameterInstance = getInstanceName(parmText, typeParm, false);
										Vertex vParameterInstance = findOrCreateVertex(parameterInstance,graphSSA);
										if (vParameterInstance != null) {
											vRhsTextInstance.addEdge(OntProperty.USES, vParameterInstance);
											parmVar.setAttribute("variable-assignment", vParameterInstance.getName());
										}
									}
								}
							}

							// The first write of an unseen name yields version 0, so x = 1 gives
							// x___0 USES CONST_1.
							TypedName lhsTextInstance = getInstanceName(lhsText, typeLhs, true);
							if (lhsTextInstance != null) {
								Vertex vLhsTextInstance = findOrCreateVertex(lhsTextInstance,graphSSA);
								
								if (vLhsTextInstance != null) {
									lhs.setAttribute("variable-assignment", vLhsTextInstance.getName());
									if (vRhsTextInstance != null) {
										rhs.setAttribute("variable-assignment", vRhsTextInstance.getName());
										vLhsTextInstance.addEdge(OntProperty.USES, vRhsTextInstance);
									}
								}
							}
						}
						
					}
				}
				
			}
		}
	}

	public void addConditional(ASTElement elem) {
		ASTElement conditional = elem.getFirstChild("condition");
		// Conditions go to the flow graph. When getType gives no mapped type, findOrCreateVertex
		// returns null and the element gets no attribute, though the counter entry is still
		// created.
		if (conditional != null) {
				TermType type = this.getType(conditional);
				String text = getName(conditional);
				TypedName instance = getInstanceName(text, type, false);
				Vertex vInstance = findOrCreateVertex(instance,graphFlow);
				if (vInstance != null) {
					conditional.setAttribute("variable-assignment", vInstance.getName());
				}
		}

	}

	private String getName(ASTElement elem) {
		return elem.resolveBinaryTree(trc);
	}

	/**
	 * Order matters: identifiers are checked before calls, and any element holding an
	 * executable-identifier at any depth counts as a call, so a + f(b) is a METHOD term. Element
	 * names not listed give null.
	 */
	private TermType getType(ASTElement elem) {
		if (elem != null) {
			TermType type;
			if (elem.testName("identifier")) { type = TermType.IDENTIFIER;
			} else if (elem.getFirstDescendantOrSelf("executable-identifier") != null) { type = TermType.METHOD; // Method
			} else if (elem.testName("dot")) { type = TermType.IDENTIFIER; // Variable Member			
			} else if (elem.testName("body")) { type = TermType.STRUCTURE; // Structure
			} else if (elem.testName("number")) { type = TermType.CONSTANT; // Literal
			} else if (elem.testName("string")) { type = TermType.CONSTANT; // Literal
			} else {
				type = null;
			}
			return type;
		}
		return null;
	}
	
	/**
	 * Maps term types to vertex classes; a null or unlisted type gives null.
	 */
	private Vertex findOrCreateVertex(TypedName typedName,Graph graph) {
		if (typedName.getType() == TermType.IDENTIFIER) {
			return graph.findOrCreateVertex(OntClass.VARIABLE, typedName.getName());
		} else if (typedName.getType() == TermType.METHOD) {
			return graph.findOrCreateVertex(OntClass.TRANSFERPOINT, typedName.getName());
		} else if (typedName.getType() == TermType.CONSTANT) {
			return graph.findOrCreateVertex(OntClass.VALUE, typedName.getName());
		} else if (typedName.getType() == TermType.STRUCTURE) {
			return graph.findOrCreateVertex(OntClass.COMPOUNDTYPE, typedName.getName());
		} else if (typedName.getType() == TermType.CONDITIONAL) {
			return graph.findOrCreateVertex(OntClass.COMPUTATIONALLOGIC, typedName.getName());
		} else {
			return null;
		}
	}

	/**
	 * Worked case for x: first sight stores 0 and gives x___0, a later read keeps 0, and a write
	 * raises it to 1, giving x___1. Calls and structures rise on every use after the first, so
	 * f(a) gives METHOD_f(a)___0 and then METHOD_f(a)___1. Constants never rise and, like any
	 * unlisted type, are named CONST_ plus the text.
	 */
	private TypedName getInstanceName(String rawName, TermType type, boolean increment) {
		Integer count;
		String name = rawName;
		
		// Double quotes become single quotes, so "a" and 'a' share one counter and one vertex
		// name.
		name = name.replace("\"", "'");
		
		// Constants are never incremented; identifiers only when they are assigned
		if (!this.mapInstances.containsKey(name)) {
			this.mapInstances.put(name, 0); // initialize
		} else if (type != TermType.CONSTANT && (increment || type != TermType.IDENTIFIER)) {
			count = this.mapInstances.get(name);
			this.mapInstances.put(name, count + 1);
		}

		if (type == TermType.IDENTIFIER) {
			return new TypedName(type, name + "___" + this.mapInstances.get(name));
		} else if (type == TermType.METHOD) {
			return new TypedName(type, "METHOD_" + name + "___" + this.mapInstances.get(name));
		} else if (type == TermType.STRUCTURE) {
			return new TypedName(type, "STRUCTURE_" + name + "___" + this.mapInstances.get(name));
		} else {
			return new TypedName(type, "CONST_" + name);
		}
	}

	public Graph getDependencyGraph() {
		return graphDependency;
	}

	public Graph getFlowGraph() {
		return graphFlow;
	}

}
