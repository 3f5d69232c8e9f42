/*
 * Writes a GraphML document that uses the y: graphics extension, as text sent straight to a
 * caller's Writer one element at a time. Callers open the document with openGraphML, then emit
 * nodes, nested groups and edges, and finish with closeGraphML; each openGroup must be matched by
 * a closeGroup before the document is closed. The node methods register each escaped key in
 * _mapNodes with a generated id, and addEdge resolves its endpoints through that map, so both
 * endpoints must be added before the edge between them. Labels pass through escapeText and
 * getViewableName, which replace comparison signs, shorten dotted names by view mode and
 * XML-escape the result. catalogVertex separately files clustering triples by super system, system
 * and sub system.
 */
package com.midadex.framework.graphml;

import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.ViewMode;
import com.midadex.framework.exception.DataAnalysisException;
import com.midadex.framework.log.CoreLogger;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

/**
 * One instance holds the counters, node map and edge set for a single output document; reusing it
 * for a second document continues the id numbering and keeps earlier nodes and edges registered,
 * so those would not be written again.
 */
public class GraphExporter {

	/** The Count node. */
	protected int _countNode = 0;

	/** The Count edge. */
	protected int _countEdge = 0;

	/**
	 * Counts groups opened so far; openGroup builds the ids "g" + count and "og" + count from it,
	 * so group ids stay distinct within one instance and are never reset.
	 */
	protected int _countGroup = 0;

	/** The Map nodes. */
	protected final Map<String, String> _mapNodes = new HashMap<>();

	/** The Set edges. */
	private final Set<String> _setEdges = new HashSet<>();

	/** The Constant _NONE_. */
	protected static final String _NONE_ = "NONE";

	
	/**
	 * Escapes the key the same way the node methods do before registering, so the raw name given
	 * to addNode works here too. After removal, a later addNode with the same key writes a fresh
	 * node with a new id, and addEdge for that key logs an error and writes nothing until the node
	 * is added again.
	 */
	public void removeNode(String key)
	{
		_mapNodes.remove(escapeText(key));
	}

	/**
	 * Is valid viewable name boolean.
	 *
	 * @param viewableName the viewable name
	 * @return the boolean
	 */
	protected boolean isValidViewableName(final String viewableName) {
		// Only the exact strings "[]" and "[_]" are rejected; any other text, including the empty
		// string, counts as valid, and a null argument throws NullPointerException.
		return !(viewableName.equals("[]") || viewableName.equals("[_]"));
	}

	/**
	 * Gets viewable name.
	 *
	 * @param inputName the name
	 * @param viewMode  the view mode
	 * @return the viewable name
	 */
	protected String getViewableName(final String inputName, final ViewMode viewMode) {
		String name = inputName;
		name = escapeText(name);

		// Example with "a.b.c": SHORT_NAME keeps the text after the last dot, giving "c";
		// BASE_NAME drops the text up to the first dot, giving "b.c"; any other mode keeps
		// "a.b.c". A null name throws NullPointerException at the first contains call.
		if (viewMode == ViewMode.SHORT_NAME) {
			if (name.contains(".")) {
				name = StringUtils.substringAfterLast(name, ".");
			}

		} else if (viewMode == ViewMode.BASE_NAME) {
			if (name.contains(".")) {
				name = StringUtils.substringAfter(name, ".");
			}

		}
		if (name.contains("(")) {
		}
		
		// Colons become underscores before escapeXml10 turns characters such as & into entities,
		// so the result can be embedded in element content directly, but its length can exceed the
		// visible label length.
		return StringEscapeUtils.escapeXml10(name.replaceAll("[\\:]", "_"));
	}
	
	public void openGroup(Writer out, String groupName, ViewMode viewMode) {
		// Delegates with an empty indent.
		openGroup("",out,groupName,viewMode);
	}
	
	/**
	 * Emits the opening of a collapsible group: an outer node "og<n>" wrapping a graph, whose
	 * inner node "g<n>" carries two realizers, an open group box labelled with the viewable name
	 * and a closed folder labelled "Folder" plus that name. The inner graph "g<n>:" is left open
	 * so that nodes and edges written next land inside the group, and closeGroup must then end the
	 * four open elements.
	 */
	public void openGroup(String indent, Writer out, String inputName, final ViewMode viewMode) {
		String groupName = inputName;
		// The name is escaped here and again inside getViewableName; the second pass yields the
		// same text because no comparison signs remain and trimming twice changes nothing.
		groupName = escapeText(groupName);
		
		try {
			groupName = getViewableName(groupName, viewMode);
			String folderName = "Folder" + groupName;
			String groupId = "g" + _countGroup;
			// Incremented before any write, so a failed write still consumes the number and the
			// next group gets a new id.
			_countGroup++;
			
			// Group ids are not entered in _mapNodes, so addEdge cannot use a group as an
			// endpoint.
			out.write(indent+"  <node id=\"o"+groupId+"\" yfiles.foldertype=\"group\">\n");
			out.write(indent+"    <graph edgedefault=\"directed\" id=\"o"+groupId+":\">\n");
			out.write(indent+"      <data key=\"d7\"/>\n");
			out.write(indent+"        <node id=\""+groupId+"\" yfiles.foldertype=\"group\">\n");
			out.write(indent+"          <data key=\"d4\"/>\n");
			out.write(indent+"          <data key=\"d5\"/>\n");
			out.write(indent+"          <data key=\"d6\">\n");
			out.write(indent+"            <y:ProxyAutoBoundsNode>\n");
			out.write(indent+"            <y:Realizers active=\"0\">\n");
			out.write(indent+"            <y:GroupNode>\n");
			out.write(indent+"              <y:Geometry height=\"107.666015625\" width=\"535.0\" x=\"240.0\" y=\"118.333984375\"/>\n");
			out.write(indent+"              <y:Fill color=\"#F5F5F5\" transparent=\"false\"/>\n");
			out.write(indent+"              <y:BorderStyle color=\"#000000\" type=\"dashed\" width=\"1.0\"/>\n");
			out.write(indent+"              <y:NodeLabel alignment=\"right\" autoSizePolicy=\"node_width\" backgroundColor=\"#EBEBEB\" borderDistance=\"0.0\" fontFamily=\"Dialog\" fontSize=\"10\" fontStyle=\"plain\" hasLineColor=\"false\" height=\"21.666015625\" horizontalTextPosition=\"center\" iconTextGap=\"4\" modelName=\"internal\" modelPosition=\"t\" textColor=\"#000000\" verticalTextPosition=\"bottom\" visible=\"true\" width=\"535.0\" x=\"0.0\" y=\"0.0\">"+groupName+"</y:NodeLabel>\n");
			out.write(indent+"              <y:Shape type=\"roundrectangle\"/>\n");
			out.write(indent+"              <y:State closed=\"false\" closedHeight=\"50.0\" closedWidth=\"50.0\" innerGraphDisplayEnabled=\"false\"/>\n");
			out.write(indent+"              <y:Insets bottom=\"15\" bottomF=\"15.0\" left=\"15\" leftF=\"15.0\" right=\"15\" rightF=\"15.0\" top=\"15\" topF=\"15.0\"/>\n");
			out.write(indent+"              <y:BorderInsets bottom=\"0\" bottomF=\"0.0\" left=\"0\" leftF=\"0.0\" right=\"0\" rightF=\"0.0\" top=\"0\" topF=\"0.0\"/>\n");
			out.write(indent+"            </y:GroupNode>\n");
			out.write(indent+"            <y:GroupNode>\n");
			out.write(indent+"               <y:Geometry height=\"50.0\" width=\"50.0\" x=\"0.0\" y=\"60.0\"/>\n");
			out.write(indent+"               <y:Fill color=\"#F5F5F5\" transparent=\"false\"/>\n");
			out.write(indent+"               <y:BorderStyle color=\"#000000\" type=\"dashed\" width=\"1.0\"/>\n");
			out.write(indent+"               <y:NodeLabel alignment=\"right\" autoSizePolicy=\"node_width\" backgroundColor=\"#EBEBEB\" borderDistance=\"0.0\" fontFamily=\"Dialog\" fontSize=\"15\" fontStyle=\"plain\" hasLineColor=\"false\" height=\"21.666015625\" horizontalTextPosition=\"center\" iconTextGap=\"4\" modelName=\"internal\" modelPosition=\"t\" textColor=\"#000000\" verticalTextPosition=\"bottom\" visible=\"true\" width=\"63.75830078125\" x=\"-6.879150390625\" y=\"0.0\">"+folderName+"</y:NodeLabel>\n");
			out.write(indent+"                 <y:Shape type=\"roundrectangle\"/>\n");
			out.write(indent+"                 <y:State closed=\"true\" closedHeight=\"50.0\" closedWidth=\"50.0\" innerGraphDisplayEnabled=\"false\"/>\n");
			out.write(indent+"                 <y:Insets bottom=\"5\" bottomF=\"5.0\" left=\"5\" leftF=\"5.0\" right=\"5\" rightF=\"5.0\" top=\"5\" topF=\"5.0\"/>\n");
			out.write(indent+"                 <y:BorderInsets bottom=\"0\" bottomF=\"0.0\" left=\"0\" leftF=\"0.0\" right=\"0\" rightF=\"0.0\" top=\"0\" topF=\"0.0\"/>\n");
			out.write(indent+"                </y:GroupNode>\n");
			out.write(indent+"              </y:Realizers>\n");
			out.write(indent+"            </y:ProxyAutoBoundsNode>\n");
			out.write(indent+"          </data>\n");
			// Left unclosed so later elements nest inside the group; closeGroup writes the
			// matching end tags.
			out.write(indent+"          <graph edgedefault=\"directed\" id=\""+groupId+":\">\n");


		} catch (final Exception e) {
			// Any failure, including an IOException from the writer, is rethrown unchecked as
			// DataAnalysisException.
			throw new DataAnalysisException(e);
		}
	}

	
	/**
	 * Add edge.
	 *
	 * @param out       the out
	 * @param sourceKey the source
	 * @param targetKey the target
	 * @param name      the name
	 */
	public void addEdge(final Writer out, final String sourceKey, final String targetKey, final String name) {
		// Uses an empty indent; the label then goes through the escaping overload below.
		addEdge("", out, sourceKey, targetKey, name);
	}
	
	/**
	 * Add edge.
	 *
	 * @param indent    the indent
	 * @param out       the out
	 * @param sourceKey the source
	 * @param targetKey the target
	 * @param inputName the name
	 */
	public void addEdge(final String indent, final Writer out, final String sourceKey, final String targetKey, final String inputName) {
		String name = inputName;
		// Only this overload runs escapeText on the label before the full version; the
		// six-argument overload passes its name through unescaped, although the full version still
		// XML-escapes the label when writing it.
		name = escapeText(name);
		// Default style is a black line of width 1.0.
		addEdge(indent,out,sourceKey,targetKey,name,"#000000","1.0");
	}

	/**
	 * Add edge.
	 *
	 * @param out       the out
	 * @param sourceKey the source
	 * @param targetKey the target
	 * @param name      the name
	 * @param lineColor the line color
	 * @param lineWidth the line width
	 */
	public void addEdge(final Writer out, final String sourceKey, final String targetKey, final String name,final String lineColor, final String lineWidth) {
		// Unlike the five-argument overload, the name reaches the full version without escapeText.
		addEdge("",out,sourceKey,targetKey,name,lineColor,lineWidth);
	}
	
	/**
	 * Add edge.
	 *
	 * @param indent      the indent
	 * @param out         the out
	 * @param sourceParam the source
	 * @param targetParam the target
	 * @param inputName   the name
	 * @param lineColor   the line color
	 * @param lineWidth   the line width
	 */
	public void addEdge(final String indent, final Writer out, String sourceParam,String targetParam, String inputName, String lineColor, String lineWidth) {

		// Writes one directed edge between two previously added nodes. The label is translated
		// first, then both keys are escaped exactly as the node methods escaped them so the
		// _mapNodes lookups match. The name must not be null, because translateName calls equals
		// on it outside the try block.
		String name = inputName;
		String targetKey = targetParam;
		String sourceKey = sourceParam;
		
		name = translateName(name);
		sourceKey = escapeText(sourceKey);
		targetKey = escapeText(targetKey);
		// escapeText returns null only for a null input, so these checks catch null keys; the edge
		// is skipped with an error logged instead of an exception.
		if (sourceKey == null) {
			CoreLogger.error("Source MAY NOT BE NULL : " + name);
			return;
		}

		if (targetKey == null) {
			CoreLogger.error("Target MAY NOT BE NULL : " + name);
			return;
		}

		try {
			final String sourceId = _mapNodes.get(sourceKey);
			final String targetId = _mapNodes.get(targetKey);

			// A key that no node method registered, or that removeNode dropped, ends here: the
			// error is logged and nothing is written, which is why nodes must be added before
			// their edges.
			if (sourceId == null) {
				CoreLogger.error("Source MAY NOT BE NULL : " + name+"::"+sourceKey);
				return;
			}

			if (targetId == null) {
				CoreLogger.error("Target MAY NOT BE NULL : " + name+"::"+targetKey);
				return;
			}

			// The dedup key uses the translated label, so two edges with the same endpoints but
			// different labels are both written, while repeating the same three values writes
			// nothing. Example: source "a", target "b", label "next" gives "a->next->b".
			final String edgeName = sourceKey + "->" + name + "->" + targetKey;
			
			// skip edges that were already written
			if (_setEdges.contains(edgeName)) {
				return;
			}
			_setEdges.add(edgeName);
			
			// The marker "[-]" is cleared only after the dedup key was built, so it still keeps
			// that edge distinct from one with a truly empty label.
			if(name.equals("[-]")) {
				name = "";
			}

			final String edgeId = "e" + _countEdge;

			// Label width is ten units per character: "true" gives 40 and an empty label gives 0.
			final int length2 = name.length() * 10;
			// The counter advances only for edges actually written, so skipped edges leave no gap
			// in e0, e1 and so on.
			_countEdge++;
			out.write(indent+"        <edge id=\""+edgeId+"\" source=\""+sourceId+"\" target=\""+targetId+"\">\n");
			out.write(indent+"          <data key=\"d10\">\n");
			out.write(indent+"            <y:PolyLineEdge>\n");
			out.write(indent+"              <y:Path sx=\"0.0\" sy=\"0.0\" tx=\"0.0\" ty=\"0.0\"/>\n");
			out.write(indent+"              <y:LineStyle color=\""+lineColor+"\" type=\"line\" width=\""+lineWidth+"\"/>\n");
			out.write(indent+"              <y:Arrows source=\"none\" target=\"standard\"/>\n");
			// The label text is XML-escaped at this point, after translation and blanking.
			out.write("              <y:EdgeLabel alignment=\"center\" configuration=\"AutoFlippingLabel\" "
					                     +"distance=\"2.0\" "
					                     +"fontFamily=\"Dialog\" "
					                     +"fontSize=\"12\" "
					                     +"fontStyle=\"plain\" "
					                     +"hasBackgroundColor=\"false\" "
					                     +"hasLineColor=\"false\" "
					                     +"height=\"20.0\" "
					                     +"modelName=\"custom\" "
					                     +"preferredPlacement=\"anywhere\" "
			                             +"ratio=\"0.5\" "
			                             +"textColor=\"#000000\" "
			                             +"visible=\"true\" "
									     +"width=\""+length2+"\" "
			                             +"x=\"-18.375592062300143\" "
			                             +"y=\"74.6925508466955\">"+StringEscapeUtils.escapeXml10(name)+"<y:LabelModel>\n");
			out.write(indent+"                  <y:SmartEdgeLabelModel autoRotationEnabled=\"false\" defaultAngle=\"0.0\" defaultDistance=\"10.0\"/>\n");
			out.write(indent+"                </y:LabelModel>\n");
			out.write(indent+"                <y:ModelParameter>\n");
			out.write(indent+"                  <y:SmartEdgeLabelModelParameter angle=\"0.0\" distance=\"30.0\" distanceToCenter=\"true\" position=\"right\" ratio=\"0.5\" segment=\"0\"/>\n");
			out.write(indent+"                </y:ModelParameter>\n");
			out.write("                <y:PreferredPlacementDescriptor angle=\"0.0\" angleOffsetOnRightSide=\"0\" angleReference=\"absolute\" angleRotationOnRightSide=\"co\" distance=\"-1.0\" frozen=\"true\" placement=\"anywhere\" side=\"anywhere\" sideReference=\"relative_to_edge_flow\"/>\n");
			out.write(indent+"              </y:EdgeLabel>\n");
			out.write(indent+"              <y:BendStyle smoothed=\"false\"/>\n");
			out.write(indent+"            </y:PolyLineEdge>\n");
			out.write(indent+"          </data>\n");
			out.write(indent+"        </edge>\n");
			
		} catch (final Exception e) {
			throw new DataAnalysisException(e);
		}
	}

	/**
	 * Replaces the three sequence property names from OntProperty with the short labels "next",
	 * "true" and "false"; any other name is returned unchanged, and a null name throws
	 * NullPointerException at the first equals call.
	 */
	private String translateName(String inputName) {
		String name = inputName;
		if(name.equals(OntProperty.getName(OntProperty.NEXT_IN_SEQUENCE)))
		{
			name = "next";
		}
		else if(name.equals(OntProperty.getName(OntProperty.NEXT_IN_SEQUENCE_IF_TRUE)))
		{
			name = "true";
		}
		else if(name.equals(OntProperty.getName(OntProperty.NEXT_IN_SEQUENCE_IF_FALSE)))
		{
			name = "false";
		}
		return name;
	}

	public void addNode(final Writer out, final TaggedVertex taggedVertex, final ViewMode viewMode) {
		// Delegates with an empty indent.
		addNode("",out,taggedVertex,viewMode);
	}
	
	/**
	 * Add node.
	 *
	 * @param indent       the indent
	 * @param out          the out
	 * @param taggedVertex the tagged vertex
	 * @param viewMode     the view mode
	 */
	public void addNode(final String indent, final Writer out, final TaggedVertex taggedVertex, final ViewMode viewMode) {

		try {
			// The id is escaped before use as the map key, the same way addEdge escapes its keys
			// before lookup.
			final String id =escapeText(taggedVertex.getId());

			// The label comes from the vertex name while the map key comes from its id, so two
			// vertices with the same name but different ids get separate nodes.
			String name = taggedVertex.getName();
			name = escapeText(name);
			// Keys share one map with the string-keyed node methods, so a vertex id equal to a
			// name already added there writes nothing here; the first call for a key decides its
			// shape and label.
			String nodeId = _mapNodes.get(id);

			if (nodeId == null) {
				// Width is eight units per character of the escaped full name, not the shortened
				// viewable name, with 150 as the floor: 10 characters give 80, raised to 150,
				// while 25 characters give 200.
				int length = name.length() * 8;
				
				if(length<150)
				{
					length = 150;
				}
				// The id is registered before writing, so if the writer fails the key stays mapped
				// and a retry writes nothing.
				nodeId = "n" + _countNode;
				_mapNodes.put(id, nodeId);
				_countNode++;

				out.write(indent+"    <node id=\""+nodeId+"\">\n");
				out.write(indent+"      <data key=\"d6\">\n");
				out.write(indent+"        <y:ShapeNode>\n");
				out.write(indent+"          <y:Geometry height=\"30.0\" width=\""+length+"\" x=\"315.0\" y=\"213.0\"/>\n");
				out.write(indent+"          <y:Fill color=\"#FFCC00\" transparent=\"false\"/>\n");
				out.write(indent+"          <y:BorderStyle color=\"#000000\" type=\"line\" width=\"1.0\"/>\n");
				// Only the label is shortened by view mode; the fill colour of this node kind is
				// fixed.
				out.write(indent+"          <y:NodeLabel alignment=\"center\" autoSizePolicy=\"content\" fontFamily=\"Dialog\" fontSize=\"12\" fontStyle=\"plain\" hasBackgroundColor=\"false\" hasLineColor=\"false\" height=\"20.0\" modelName=\"custom\" textColor=\"#000000\" visible=\"true\" width=\""+length+"\" x=\"56.1103515625\" y=\"5.93359375\">"+getViewableName(name, viewMode)+"<y:LabelModel>\n");
				out.write(indent+"              <y:SmartNodeLabelModel distance=\"4.0\"/>\n");
				out.write(indent+"            </y:LabelModel>\n");
				out.write(indent+"            <y:ModelParameter>\n");
				out.write(indent+"              <y:SmartNodeLabelModelParameter labelRatioX=\"0.0\" labelRatioY=\"0.0\" nodeRatioX=\"0.0\" nodeRatioY=\"0.0\" offsetX=\"0.0\" offsetY=\"0.0\" upX=\"0.0\" upY=\"-1.0\"/>\n");
				out.write(indent+"            </y:ModelParameter>\n");
				out.write(indent+"          </y:NodeLabel>\n");
				out.write(indent+"          <y:Shape type=\"roundrectangle\"/>\n");
				out.write(indent+"        </y:ShapeNode>\n");
				out.write(indent+"      </data>\n");
				out.write(indent+"    </node>\n");

			}
		} catch (final Exception e) {
			throw new DataAnalysisException(e);
		}
	}

	/**
	 * Add node.
	 *
	 * @param out       the out
	 * @param name      the name
	 * @param viewMode  the view mode
	 * @param fillColor the fillColor
	 */
	public void addNode(final Writer out, final String name, final ViewMode viewMode, final String fillColor) {
		// Delegates with an empty indent.
		addNode("",out,name,viewMode,fillColor);
	}
	
	/**
	 * Add node.
	 *
	 * @param indent    the indent
	 * @param out       the out
	 * @param inputName the name
	 * @param viewMode  the view mode
	 * @param fillColor the fillColor
	 */
	public void addNode(final String indent, final Writer out, String inputName, final ViewMode viewMode, final String fillColor) {
		String name = inputName;
		// The escaped name is both the map key and the label source, so addEdge must be given the
		// same name text to connect to this node.
		name = escapeText(name);
			
		try {

			String nodeId = _mapNodes.get(name);

			if (nodeId == null) {
				int length = 0;
				int height = 0;
				final String viewableName = getViewableName(name, viewMode);
				if(viewableName.contains("\n"))
				{
					// multi-line label: widest line sets the width, line count the height
					length = 0;
					// For "ab\ncdef" the lines are 2 and 4 characters long, giving width 32 and
					// height 50; multi-line labels get no 150 minimum. escapeText trims first, so
					// leading or trailing newlines never add lines.
					String[] split = viewableName.split("\n");
					for(String t : split)
					{
						length = Math.max(length, t.length() * 8);
					}
					height = 25 * split.length;
					
				}
				else
				{
					
					// Lengths are counted on the XML-escaped text, so "a&b" counts as 7 characters
					// through "&amp;". Single-line labels get height 30 and width at least 150: 20
					// characters give 160, 5 characters give 150.
					length = viewableName.length() * 8;
					if(length<150)
					{
						length = 150;
						height = 30;
					}
					else
					{
						length = viewableName.length() * 8;
						height = 30;
					}
						
				}
				
				String alignment = "left";

				nodeId = "n" + _countNode;
				// Registered before writing, so later calls with the same name, of any node kind,
				// write nothing.
				_mapNodes.put(name, nodeId);
				_countNode++;

				out.write(indent+"    <node id=\""+nodeId+"\">\n");
				out.write(indent+"      <data key=\"d6\">\n");
				out.write(indent+"        <y:ShapeNode>\n");
				out.write(indent+"          <y:Geometry height=\""+height+"\" width=\""+length+"\" x=\"315.0\" y=\"213.0\"/>\n");
				// fillColor is expected as bare hex digits, such as FFCC00, because the hash sign
				// is prepended here.
				out.write(indent+"          <y:Fill color=\"#"+fillColor+"\" transparent=\"false\"/>\n");
				out.write(indent+"          <y:BorderStyle color=\"#000000\" type=\"line\" width=\"1.0\"/>\n");
				out.write(indent+"          <y:NodeLabel alignment=\"left\" autoSizePolicy=\"content\" fontFamily=\"Dialog\" fontSize=\"12\" fontStyle=\"plain\" hasBackgroundColor=\"false\" hasLineColor=\"false\" height=\"20.0\" modelName=\"custom\" textColor=\"#000000\" visible=\"true\" width=\""+length+"\" x=\"56.1103515625\" y=\"5.93359375\">"+viewableName+"<y:LabelModel>\n");
				out.write(indent+"              <y:SmartNodeLabelModel distance=\"4.0\"/>\n");
				out.write(indent+"            </y:LabelModel>\n");
				out.write(indent+"            <y:ModelParameter>\n");
				out.write("              <y:SmartNodeLabelModelParameter labelRatioX=\"0.0\" labelRatioY=\"0.0\" nodeRatioX=\"0.0\" nodeRatioY=\"0.0\" offsetX=\"0.0\" offsetY=\"0.0\" upX=\"0.0\" upY=\"-1.0\"/>\n");
				out.write(indent+"            </y:ModelParameter>\n");
				out.write(indent+"          </y:NodeLabel>\n");
				out.write(indent+"          <y:Shape type=\"roundrectangle\"/>\n");
				out.write(indent+"        </y:ShapeNode>\n");
				out.write(indent+"      </data>\n");
				out.write(indent+"    </node>\n");

			}
		} catch (final Exception e) {
			throw new DataAnalysisException(e);
		}
	}

	/**
	 * Add diamond node.
	 *
	 * @param out       the out
	 * @param name      the name
	 * @param viewMode  the view mode
	 * @param fillColor the fill color
	 */
	public void addDiamondNode(final Writer out, final String name, final ViewMode viewMode, final String fillColor) {
		// Delegates with an empty indent.
		addDiamondNode("", out, name, viewMode, fillColor);
	}
	
	/**
	 * Add diamond node.
	 *
	 * @param indent    the indent
	 * @param out       the out
	 * @param inputName the name
	 * @param viewMode  the view mode
	 * @param fillColor the fill color
	 */
	public void addDiamondNode(final String indent, final Writer out, String inputName, final ViewMode viewMode, final String fillColor) {
		String name = inputName;
		name = escapeText(name);
		try {

			String nodeId = _mapNodes.get(name);

			if (nodeId == null) {
				final String viewableName = getViewableName(name, viewMode);
				// size from the longest line and the number of lines
				int length = 0;
				// Height starts at two line units, so a one-line label is 100 high after scaling.
				int height = 2;
				int cols = 0;
				for(int p = 0; p < viewableName.length(); p++)
				{
					try {
						char c = viewableName.charAt(p);
						// Both carriage return and line feed count as a break, so a CRLF pair adds
						// two to the height.
						if(c == 10 || c == 13)
						{
							height++;
							cols = 0;
							
						}
						// The break character itself counts as the first column of the next line.
						// Example "ab\ncd": after b the width is 2, the newline sets cols to 1,
						// then c and d reach 3, so the width becomes 30 and the height 3 times 50,
						// which is 150.
						cols++;
						length = Math.max(length, cols);
						
					}catch(Exception e)
					{
						CoreLogger.captureException(e);
					}
				}
				// Ten units per column and fifty per line unit; an empty label gives width 0 and
				// height 100.
				length *= 10;
				height *= 50;
				
				nodeId = "n" + _countNode;
				// Registered in the shared map, so the same name passed to any other node method
				// afterwards writes nothing.
				_mapNodes.put(name, nodeId);
				_countNode++;

				out.write(indent+"    \n");
				out.write(indent+"  <node id=\""+nodeId+"\">\n");
				out.write(indent+"    <data key=\"d5\"/>\n");
				out.write(indent+"    <data key=\"d6\">\n");
				out.write(indent+"      <y:ShapeNode>\n");
				out.write(indent+"        <y:Geometry height=\""+height+"\" width=\""+length+"\" x=\"9.0\" y=\"62.5\"/>\n");
				out.write(indent+"        <y:Fill color=\"#"+fillColor+"\" transparent=\"false\"/>\n");
				out.write(indent+"        <y:BorderStyle color=\"#000000\" raised=\"false\" type=\"line\" width=\"1.0\"/>\n");
				out.write(indent+"        <y:NodeLabel alignment=\"center\" autoSizePolicy=\"content\" fontFamily=\"Dialog\" fontSize=\"12\" fontStyle=\"plain\" hasBackgroundColor=\"false\" hasLineColor=\"false\" height=\"18.1328125\" horizontalTextPosition=\"center\" iconTextGap=\"4\" modelName=\"custom\" textColor=\"#000000\" verticalTextPosition=\"bottom\" visible=\"true\" width=\""+length+"\" x=\"22.8837890625\" y=\"28.43359375\">"+viewableName+"<y:LabelModel>\n");
				out.write(indent+"            <y:SmartNodeLabelModel distance=\"4.0\"/>\n");
				out.write(indent+"          </y:LabelModel>\n");
				out.write(indent+"          <y:ModelParameter>\n");
				out.write("            <y:SmartNodeLabelModelParameter labelRatioX=\"0.0\" labelRatioY=\"0.0\" nodeRatioX=\"0.0\" nodeRatioY=\"0.0\" offsetX=\"0.0\" offsetY=\"0.0\" upX=\"0.0\" upY=\"-1.0\"/>\n");
				out.write(indent+"          </y:ModelParameter>\n");
				out.write(indent+"        </y:NodeLabel>\n");
				out.write(indent+"        <y:Shape type=\"diamond\"/>\n");
				out.write(indent+"      </y:ShapeNode>\n");
				out.write(indent+"    </data>\n");
				out.write(indent+"  </node>\n");

			}
		} catch (final Exception e) {
			throw new DataAnalysisException(e);
		}
	}

	/**
	 * Add oval node.
	 *
	 * @param out       the out
	 * @param name      the name
	 * @param viewMode  the view mode
	 * @param fillColor the fill color
	 */
	public void addOvalNode(final Writer out, final String name, final ViewMode viewMode, final String fillColor) {
		// Delegates with an empty indent.
		addOvalNode("", out, name, viewMode, fillColor);
	}
	
	/**
	 * Add oval node.
	 *
	 * @param indent    the indent
	 * @param out       the out
	 * @param inputName the name
	 * @param viewMode  the view mode
	 * @param fillColor the fill color
	 */
	public void addOvalNode(final String indent, final Writer out, String inputName, final ViewMode viewMode, final String fillColor) {
		String name = inputName;
		name = escapeText(name);
		try {

			String nodeId = _mapNodes.get(name);

			if (nodeId == null) {
				final String viewableName = getViewableName(name, viewMode);
				int length = 0;

				// Width is eight units per character of the viewable name with a 150 floor, while
				// the height stays 47 whatever the label length.
				if(viewableName.length()*8<150)
				{
					length = 150;
				}
				else
				{
					length = viewableName.length() * 8;
				}
				nodeId = "n" + _countNode;
				// Registered in the shared map before writing, like the other node kinds.
				_mapNodes.put(name, nodeId);
				_countNode++;

				out.write(indent+"    \n");
				out.write(indent+"    <node id=\""+nodeId+"\">\n");
				out.write(indent+"      <data key=\"d5\"/>\n");
				out.write(indent+"      <data key=\"d6\">\n");
				out.write(indent+"        <y:ShapeNode>\n");
				out.write(indent+"          <y:Geometry height=\"47.0\" width=\""+length+"\" x=\"4.5\" y=\"-23.5\"/>\n");
				out.write(indent+"          <y:Fill color=\"#FFCC00\" transparent=\"false\"/>\n");
				out.write(indent+"          <y:BorderStyle color=\"#"+fillColor+"\" raised=\"false\" type=\"line\" width=\"1.0\"/>\n");
				out.write(indent+"          <y:NodeLabel alignment=\"center\" autoSizePolicy=\"content\" fontFamily=\"Dialog\" fontSize=\"12\" fontStyle=\"plain\" hasBackgroundColor=\"false\" hasLineColor=\"false\" height=\"18.1328125\" horizontalTextPosition=\"center\" iconTextGap=\"4\" modelName=\"custom\" textColor=\"#000000\" verticalTextPosition=\"bottom\" visible=\"true\" width=\""+length+"\" x=\"30.01171875\" y=\"14.43359375\">"+viewableName+"<y:LabelModel>\n");
				out.write(indent+"              <y:SmartNodeLabelModel distance=\"4.0\"/>\n");
				out.write(indent+"            </y:LabelModel>\n");
				out.write(indent+"            <y:ModelParameter>\n");
				out.write(indent+"              <y:SmartNodeLabelModelParameter labelRatioX=\"0.0\" labelRatioY=\"0.0\" nodeRatioX=\"0.0\" nodeRatioY=\"0.0\" offsetX=\"0.0\" offsetY=\"0.0\" upX=\"0.0\" upY=\"-1.0\"/>\n");
				out.write(indent+"            </y:ModelParameter>\n");
				out.write(indent+"          </y:NodeLabel>\n");
				out.write(indent+"          <y:Shape type=\"ellipse\"/>\n");
				out.write(indent+"        </y:ShapeNode>\n");
				out.write(indent+"      </data>\n");
				out.write(indent+"    </node>\n");
			}
		} catch (final Exception e) {
			throw new DataAnalysisException(e);
		}
	}



	/**
	 * Replaces comparison characters with letter codes and trims the text.
	 *
	 * @param name the text
	 * @return the string
	 */
	private String escapeText(final String name) {
		// The two-character forms are replaced before the single ones so "a<=b" becomes "aLEb"
		// rather than "aLT=b". Trimming happens after replacement, and a null input returns null
		// instead of throwing.
		if (name != null) {
			String replace = 
					name.replace("<=","LE")
					.replace(">=","GE")
					.replace("<","LT")
					.replace(">","GT").trim();
			return replace;
		}

		return null;
	}

	/**
	 * Open graph ml.
	 *
	 * @param out the out
	 */
	public void openGraphML(final Writer out) {
		// Delegates with an empty indent.
		openGraphML("", out);
	}
	
	/**
	 * Open graph ml.
	 *
	 * @param indent the indent
	 * @param out    the out
	 */
	public void openGraphML(final String indent, final Writer out) {
		try {
			out.write(indent+"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
			out.write(""
					  +"<graphml "
					    +"xmlns=\"http://graphml.graphdrawing.org/xmlns\" "
					    +"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
					    +"xmlns:y=\"http://www.yworks.com/xml/graphml\" "
					    +"xmlns:yed=\"http://www.yworks.com/xml/yed/3\" "
					    +"xsi:schemaLocation=\"http://graphml.graphdrawing.org/xmlns http://www.yworks.com/xml/schema/graphml/1.1/ygraphml.xsd\">\n");
			out.write(indent+"  <!--Created by yFiles for Java 2.11-->\n");
			// These key ids are the ones the other methods reference: d6 for node graphics, d10
			// for edge graphics, d4 and d5 for node url and description, d7 for graph description,
			// and d0 for the resources block written by closeGraphML.
			out.write(indent+"  <key for=\"graphml\" id=\"d0\" yfiles.type=\"resources\"/>\n");
			out.write(indent+"  <key for=\"port\" id=\"d1\" yfiles.type=\"portgraphics\"/>\n");
			out.write(indent+"  <key for=\"port\" id=\"d2\" yfiles.type=\"portgeometry\"/>\n");
			out.write(indent+"  <key for=\"port\" id=\"d3\" yfiles.type=\"portuserdata\"/>\n");
			out.write(indent+"  <key attr.name=\"url\" attr.type=\"string\" for=\"node\" id=\"d4\"/>\n");
			out.write(indent+"  <key attr.name=\"description\" attr.type=\"string\" for=\"node\" id=\"d5\"/>\n");
			out.write(indent+"  <key for=\"node\" id=\"d6\" yfiles.type=\"nodegraphics\"/>\n");
			out.write(indent+"  <key attr.name=\"Description\" attr.type=\"string\" for=\"graph\" id=\"d7\"/>\n");
			out.write(indent+"  <key attr.name=\"url\" attr.type=\"string\" for=\"edge\" id=\"d8\"/>\n");
			out.write(indent+"  <key attr.name=\"description\" attr.type=\"string\" for=\"edge\" id=\"d9\"/>\n");
			out.write(indent+"  <key for=\"edge\" id=\"d10\" yfiles.type=\"edgegraphics\"/>\n");
			// The root graph G stays open until closeGraphML writes its end tag.
			out.write(indent+" <graph edgedefault=\"directed\" id=\"G\">\n");
			
			
		} catch (final Exception e) {
			throw new DataAnalysisException(e);
		}
	}

	/**
	 * Close graph ml.
	 *
	 * @param out the out
	 */
	public void closeGraphML(final Writer out) {
		closeGraphML("",out);
	}
	
	/**
	 * Close graph ml.
	 *
	 * @param indent the indent
	 * @param out    the out
	 */
	public void closeGraphML(String indent, final Writer out) {
		try {
			// Ends graph G from openGraphML; every group opened with openGroup must already be
			// closed, or the end tags no longer nest.
			out.write(indent+" </graph>\n");
			// The resources data keyed d0 follows the graph inside the graphml root.
			out.write(indent+"  <data key=\"d0\">\n");
			out.write(indent+"    <y:Resources/>\n");
			out.write(indent+"  </data>\n");
			out.write(indent+"</graphml>\n");
			out.write(indent+"\n");
		} catch (final Exception e) {
			throw new DataAnalysisException(e);
		}
	}

	/**
	 * Catalog vertex.
	 *
	 * @param triple         the triple
	 * @param mapSuperSystem the super system / system / sub system catalog
	 */
	protected void catalogVertex(final ClusteringTriple triple, Map<String, Map<String, Map<String, ClusterTripleSet>>> mapSuperSystem)
	{
		// Both endpoints get their super system, system and sub system path created, with absent
		// levels made as empty maps and sets, but the triple itself is stored only under the
		// source vertex's path, so the target path may remain an empty set.
		SystemVertex source = triple.getSourceVertex();
		SystemVertex target = triple.getTargetVertex();
		
			for (SystemVertex vertex : new SystemVertex[] { source, target }) {
				// setViewName turns null into "NONE", so a vertex with no super system and one
				// whose super system is literally "NONE" share a bucket.
				String superSystem = setViewName(vertex.getSuperSystem());
				String system = setViewName(vertex.getSystem());
				String subSystem = setViewName(vertex.getSubSystem());
				Map<String, Map<String, ClusterTripleSet>> systemMap = mapSuperSystem
						.get(superSystem);
				if (systemMap == null) {
					systemMap = new HashMap<>();
					mapSuperSystem.put(superSystem, systemMap);
				}

				Map<String, ClusterTripleSet> subSystemMap = systemMap
						.get(system);
				if (subSystemMap == null) {
					subSystemMap = new HashMap<>();
					systemMap.put(system, subSystemMap);

				}
				ClusterTripleSet list = subSystemMap.get(subSystem);
				if (list == null) {
					list = new ClusterTripleSet();
					subSystemMap.put(subSystem, list);
				}
				// equals compares the loop vertex with the source, so when the target equals the
				// source, add runs on both iterations against the same set.
				if (vertex.equals(source)) {
					list.add(triple);
				}

			}
		

	}
	


	/**
	 * Returns the name, or NONE when it is null.
	 *
	 * @param name the name
	 * @return the string
	 */
	protected String setViewName(final String name) {
		// Any non-null value, including the empty string, is returned as it is.
		if (name == null) {
			return _NONE_;
		}

		return name;
	}

	/**
	 * Closes, innermost first, the inner graph, inner node, outer graph and outer node opened by
	 * openGroup, so calls must nest in the reverse order of the openGroup calls. It writes through
	 * a PrintWriter, which records write errors instead of throwing, so unlike the other writers
	 * nothing here is wrapped in DataAnalysisException.
	 */
	public void closeGroup(String indent, PrintWriter out) {
		out.write(indent+"        </graph>\n");
		out.write(indent+"      </node>\n");
		out.write(indent+"    </graph>\n");
		out.write(indent+"  </node>\n");
	}

}
