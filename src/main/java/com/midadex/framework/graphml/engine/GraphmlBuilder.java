/*
 * Turns named nodes and edges into a GraphML document and writes it to a PrintWriter. Nodes are
 * added first, each under the caller's name, and edges are then looked up by those names, so an
 * edge whose endpoints were not added yet is logged and dropped. Display names are made from the
 * original names by escaping comparison signs, optionally cutting package-like prefixes, and
 * replacing colons and ampersands. save() serializes the whole tree at the end.
 */
package com.midadex.framework.graphml.engine;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.GraphmlArrowType;
import com.midadex.framework.enumeration.GraphmlLabelAlignment;
import com.midadex.framework.enumeration.GraphmlLabelPlacement;
import com.midadex.framework.enumeration.GraphmlShapeNodes;
import com.midadex.framework.enumeration.ViewMode;
import com.midadex.framework.graphml.GraphFilter;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Graph;

import java.io.PrintWriter;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class GraphmlBuilder implements CoreConstants {

  private final Graph graph;
  private final PrintWriter out;
  private final GraphFilter filter;
  private final Graphml graphml = new Graphml();

  final AbstractShape rootElement = graphml.getRootElement();
  /**
   * Both maps are keyed by the caller's original name, not the display name. Adding a name twice
   * keeps the first shape, so all edges of that name attach to one node.
   */
  final SortedMap<String, String> mapViewNames = new TreeMap<String, String>();
  final SortedMap<String, AbstractShape> mapShapeByNames = new TreeMap<String, AbstractShape>();

  public GraphmlBuilder(Graph graph, PrintWriter out, GraphFilter filter) {
    this.graph = graph;
    this.out = out;
    this.filter = filter;
  }

  /**
   * Flushes but does not close the writer; closing is left to whoever created out.
   */
  public void save() {
    out.print(graphml.serialize(true));
    out.flush();
  }

  public void addNode(String name, ViewMode viewMode, String color) {
    addShape(name, viewMode, color, GraphmlShapeNodes.ROUNDRECTANGLE, null, null);
  }

  /**
   * Sizes the diamond from the display text, where each '\r' starts a new row. For example,
   * "ab\rcde": the '\r' resets cols and is itself counted as the first column of the new row, so
   * the longest run is 4 and the rows are 2+1=3. That gives width 80.0 and height 75.0.
   */
  public void addDiamondNode(final String name, final ViewMode viewMode, final String color) {
    final String viewName = getViewableName(name, viewMode);
    int maxRows = 2;
    int maxCols = 0;
    int cols = 0;
    for (int p = 0; p < viewName.length(); p++) {
      try {
        if (viewName.charAt(p) == '\r') {
          maxRows++;
          cols = 0;
        }
        cols++;
        maxCols = Math.max(maxCols, cols);
      } catch (Exception e) {
        CoreLogger.captureException(e);
      }
    }
    // Twenty units per character column and 25 per row; the starting row count of 2 adds vertical
    // room even for one-line text.
    Double width = maxCols * 20.;
    Double height = maxRows * 25.;
    addShape(name, viewMode, color, GraphmlShapeNodes.DIAMOND, height, width);
  }

  /**
   * height and width may be null; addNode passes null for both.
   */
  public void addShape(String name, ViewMode viewMode, String fillColor, GraphmlShapeNodes shapeType, Double height, Double width) {

    if (mapShapeByNames.containsKey(name))
      return;
    String color = fillColor;
    String viewName = getViewableName(name, viewMode);

    // Adds the missing hash, so "ff0000" becomes "#ff0000", while "#00ff00" and null pass through
    // unchanged.
    if (color != null)
      if (!color.startsWith("#"))
        color = "#" + color;

    mapViewNames.put(name, viewName);

    // The node gets its id from the root's generator when it is created, and that id is what
    // addEdge later reads back.
    AbstractShape shape = rootElement
        .createAndAppendShapeNode()
        .mergeDefaults(shapeType.getDefaultConforuration())
        .setLabel(viewName)
        .setLabelModelName(GraphmlLabelPlacement.INTERNAL)
        .setLabelAlignment(GraphmlLabelAlignment.CENTER)
        .setHeight(height)
        .setWidth(width)
        .setFillColor(color)
        .complete();
    mapShapeByNames.put(name, shape);
  }

  public void addEdge(String sourceName, String targetName, String edgeName, String lineColor, Double lineWidth) {

    // Lookups use the original names passed to addShape, not the display names.
    AbstractShape sourceShape = mapShapeByNames.get(sourceName);
    AbstractShape targetShape = mapShapeByNames.get(targetName);

    if (sourceShape != null && targetShape != null) {
      EdgeShape edge = rootElement
          .createAndAppendEdge();
      // The edge name is translated first, and its ampersands are then escaped; a null name stays
      // null through StringUtils.replace.
      edge
          .appendLabel(StringUtils.replace(translateName(edgeName), "&", "&amp;"))
          .appendEdgeSourceId(sourceShape.getAttribute("id"))
          .appendEdgeTragetId(targetShape.getAttribute("id"))
          .appendEdgeLineStyleColor(lineColor)
          .appendEdgeArrowsTarget(GraphmlArrowType.PLAIN)
          .complete();
      // the width is optional; the short addEdge overload passes none
      if (lineWidth != null)
        edge.appendEdgeLineStyleWidth(lineWidth);
    } else
      CoreLogger.error("Unable to add edge : " + sourceName + "-->" + targetName);

  }

  /**
   * Maps the three sequence property names to "next", "true" and "false"; any other name, or null,
   * is returned unchanged.
   */
  private String translateName(String originalName) {
    String name = originalName;
    if (name == null) {
      return null;
    }
    if (name.equals(OntProperty.getName(OntProperty.NEXT_IN_SEQUENCE))) {
      name = "next";
    } else if (name.equals(OntProperty.getName(OntProperty.NEXT_IN_SEQUENCE_IF_TRUE))) {
      name = "true";
    } else if (name.equals(OntProperty.getName(OntProperty.NEXT_IN_SEQUENCE_IF_FALSE))) {
      name = "false";
    }
    return name;
  }

  /**
   * Draws a black edge and leaves the line width unset.
   */
  public void addEdge(String sourceName, String targetName, String edgeName) {
    addEdge(sourceName, targetName, edgeName, "#000000", null);
  }

  public void addGroup(String name, ViewMode viewMode) {
    getViewableName(name, viewMode);
  }

  /**
   * Escapes first, then trims by mode. For "a.b.C", SHORT_NAME gives "C" (after the last dot),
   * BASE_NAME gives "b.C" (after the first dot), and other modes keep it whole. Finally colons
   * become underscores and '&' becomes "&amp;", so "ns:x" turns into "ns_x".
   */
  private String getViewableName(String originalName, ViewMode viewMode) {
    String name = originalName;
    name = escapeText(name);
    if (viewMode == ViewMode.SHORT_NAME) {
      if (name.contains(".")) {
        name = StringUtils.substringAfterLast(name, ".");
      }
    } else if (viewMode == ViewMode.BASE_NAME) {
      if (name.contains(".")) {
        name = StringUtils.substringAfter(name, ".");
      }
    }
    if (name.contains("("))
      ;
    return name.replaceAll("[\\:]", "_").replace("&", "&amp;");
  }

  /**
   * The two-character forms are replaced before the single signs, so "a<=b" gives "aLEb" rather
   * than "aLT=b". The result is trimmed, and null stays null.
   */
  private String escapeText(final String name) {
    if (name != null) {
      return name.replace("<=", "LE").replace(">=", "GE").replace("<", "LT").replace(">", "GT").trim();
    }
    return null;
  }
}
