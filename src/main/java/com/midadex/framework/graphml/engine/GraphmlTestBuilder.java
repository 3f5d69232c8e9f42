/*
 * Builds a demonstration GraphML document in memory: one chain of nodes covering every generic
 * node kind and a second chain covering every standard shape node kind, each link drawn with a
 * changing target arrow. All the work happens in the constructor, which fills the document and,
 * when a writer is given, renumbers the edges and prints the result. The arrow and line-style
 * stacks are field initializers, so both are ready before either chain is built.
 */
package com.midadex.framework.graphml.engine;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.GraphmlArrowType;
import com.midadex.framework.enumeration.GraphmlGenricNodes;
import com.midadex.framework.enumeration.GraphmlLineType;
import com.midadex.framework.enumeration.GraphmlShapeNodes;
import com.midadex.framework.graphml.GraphFilter;
import com.midadex.framework.vertex.Graph;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Stack;

public class GraphmlTestBuilder implements CoreConstants
{
	private final Graph graph;
	private final PrintWriter out;
	private final GraphFilter filter;
	private final Graphml graphml = new Graphml();
	/**
	 * Holds every arrow type except NONE; both chains index into it cyclically so consecutive
	 * edges show different target arrows.
	 */
	private final Stack<GraphmlArrowType> arrowStack = buildArrowStack();
	private final Stack<GraphmlLineType> lineStack = buildLineTypeStack();

	public GraphmlTestBuilder(Graph graph
                             ,PrintWriter out
                             ,GraphFilter filter) throws IOException
	{
		this.graph = graph;
		this.out = out;
		this.filter = filter;
		
		buildGenericShapes();
		buildStandardShapes();

		// With a null writer the document is still built but is neither renumbered nor printed.
		if (this.out != null) {
			int count = 0;
			final ASTElement root = graphml.getRootElement().getElem();
			// Each edge is detached and appended back to the root, so all edges follow the nodes,
			// and gets a sequential id e0, e1 and so on in the order found.
			for (ASTElement elem : root.getDescendantsOrSelf("edge")) {
				elem.detachFromParent();
				elem.setAttribute("id", "e" + count);
				root.appendChild(elem);
				count++;
			}
			this.out.print(graphml.serialize(true));
		}
	}	
	
	private void buildGenericShapes() {
		final AbstractShape rootElement = graphml.getRootElement();
		AbstractShape n0 = 
		rootElement.createAndAppendGenericShape().setLabel("Generic Node 0");
		
		// Both positions advance before use, so the first edge takes index 1; with three arrow
		// types the edges would use 1, 2, 0, 1 and so on. An empty stack would make the modulo
		// throw ArithmeticException.
		int arrowPosition = 0;
		int linePosition = 0;
		for (GraphmlGenricNodes gs : GraphmlGenricNodes.values()) {
			
			arrowPosition++;
			arrowPosition %= arrowStack.size();
			linePosition++;
			linePosition %= lineStack.size();
			
			final String shapeType = gs.getName();
			AbstractShape n1 = 
			rootElement.createAndAppendGenericShape()
					   .mergeDefaults(gs.getDefaultConforuration())
					   .setLabel(shapeType)
					   .complete();
			final GraphmlLineType lineType = lineStack.get(linePosition);
			final GraphmlArrowType type1 = GraphmlArrowType.NONE;
			final GraphmlArrowType type2 = arrowStack.get(arrowPosition);
			// Links the previous node to the new one and labels the edge with the source node's
			// id.
			rootElement.createAndAppendEdge()
					   .appendLabel(n0.getAttribute("id"))
				       .appendEdgeSourceId(n0.getAttribute("id"))
					   .appendEdgeTragetId(n1.getAttribute("id"))
					   .appendEdgeLineStyleColor("#FF0000")
					   .appendEdgeLineStyleType(lineType)
					   .appendEdgeLineStyleWidth(1.0)
					   .appendEdgeArrowsSource(type1)
					   .appendEdgeArrowsTarget(type2)
					   .appendEdgeBendStyleSmmothed(false)
					   .complete();
			
			// The new node becomes the source of the next edge, so the nodes form a single chain
			// starting at Generic Node 0.
			n0 = n1;
		}
	}

	private void buildStandardShapes() {
		final AbstractShape rootElement = graphml.getRootElement();
		AbstractShape n0 = 
		rootElement.createAndAppendShapeNode().setLabel("Shape Node 0");
		
		int arrowPosition = 0;
		for (GraphmlShapeNodes gs : GraphmlShapeNodes.values()) {
			final String shapeType = gs.getName();
			
			arrowPosition++;
			arrowPosition %= arrowStack.size();
			final GraphmlArrowType type1 = GraphmlArrowType.NONE;
			final GraphmlArrowType type2 = arrowStack.get(arrowPosition);
			
			AbstractShape n1 = 
			rootElement.createAndAppendShapeNode()
					   .mergeDefaults(gs.getDefaultConforuration())
					   .setLabel(shapeType)
					   .complete();
			// Unlike the generic chain, these edges keep the plain LINE style, use smoothed bends
			// and carry no label.
			rootElement.createAndAppendEdge()
				       .appendEdgeSourceId(n0.getAttribute("id"))
					   .appendEdgeTragetId(n1.getAttribute("id"))
					   .appendEdgeLineStyleColor("#FF0000")
					   .appendEdgeLineStyleType(GraphmlLineType.LINE)
					   .appendEdgeLineStyleWidth(1.0)
					   .appendEdgeArrowsSource(type1)
					   .appendEdgeArrowsTarget(type2)
					   .appendEdgeBendStyleSmmothed(true)
					   .complete();
			
			n0 = n1;
		}
	}
	
	private Stack<GraphmlArrowType> buildArrowStack() {
		Stack<GraphmlArrowType> arrowStack = new Stack<>();
		arrowStack.addAll(Arrays.asList(GraphmlArrowType.values()));
		
		// Eliminate NONE from the stack; NONE is set explicitly as the source arrow
		// of every edge.
		arrowStack.remove(GraphmlArrowType.NONE);
		
		return arrowStack;
	}
	
	private Stack<GraphmlLineType> buildLineTypeStack() {
		Stack<GraphmlLineType> arrowStack = new Stack<>();
		arrowStack.addAll(Arrays.asList(GraphmlLineType.values()));
		
		return arrowStack;
	}
}
