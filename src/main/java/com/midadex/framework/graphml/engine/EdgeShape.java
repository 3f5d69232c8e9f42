/*
 * Builds one GraphML edge element and, in its constructor, the full graphics subtree below it: a
 * data element under key d10 holding y:PolyLineEdge with Path, LineStyle, Arrows, EdgeLabel and
 * BendStyle children. The children are kept in fields, so the chained append* methods set
 * attributes on them directly without searching the tree.
 */
package com.midadex.framework.graphml.engine;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.enumeration.GraphmlArrowType;
import com.midadex.framework.enumeration.GraphmlLineType;

public class EdgeShape extends AbstractShape {

  /**
   * These handles point into the subtree built in the constructor; none is ever replaced.
   */
  private final ASTElement polyLineEdge;
  private final ASTElement lineStyle;
  private final ASTElement arrows;
  private final ASTElement path;
  private final ASTElement data;
  private final ASTElement bendStyle;
  private final ASTElement edgeLabel;

  public EdgeShape(final ASTElement elem) {
    super(elem);
    this.data = elem.createAndAppend("data");
    this.polyLineEdge = data.createAndAppend("y:PolyLineEdge");
    // d10 is the key Graphml declares for edge graphics, so the edge's drawing data must sit under
    // it.
    this.data.setAttribute("key", "d10");
    this.path = polyLineEdge.createAndAppend("y:Path");
    this.path.setAttribute("sx", "0.0");
    this.path.setAttribute("sy", "15.0");
    this.path.setAttribute("tx", "0.0");
    this.path.setAttribute("ty", "-15.0");
    this.lineStyle = polyLineEdge.createAndAppend("y:LineStyle");
    this.arrows = polyLineEdge.createAndAppend("y:Arrows");
    this.edgeLabel = polyLineEdge.createAndAppend("y:EdgeLabel");
    this.bendStyle = polyLineEdge.createAndAppend("y:BendStyle");
  }

  @Override
  public AbstractShape complete() {
    return this;
  }

  public EdgeShape appendEdgeSourceId(final String id) {
    super.setAttribute("source", id);
    return this;
  }

  public EdgeShape appendEdgeTragetId(final String id) {
    super.setAttribute("target", id);
    return this;
  }

  public EdgeShape appendEdgeLineStyleColor(final String color) {
    this.lineStyle.setAttribute("color", color);
    return this;
  }

  public EdgeShape appendEdgeLineStyleType(final GraphmlLineType type) {
    this.lineStyle.setAttribute("type", type.getName());
    return this;
  }

  public EdgeShape appendEdgeLineStyleWidth(final double width) {
    this.lineStyle.setAttribute("width", width);
    return this;
  }

  public EdgeShape appendEdgeArrowsSource(final GraphmlArrowType type) {
    this.arrows.setAttribute("source", type.getName());
    return this;
  }

  public EdgeShape appendEdgeArrowsTarget(final GraphmlArrowType type) {
    this.arrows.setAttribute("target", type.getName());
    return this;
  }

  /**
   * The Boolean is unboxed, and the attribute is written as the literal text "true" or "false".
   */
  public EdgeShape appendEdgeBendStyleSmmothed(final Boolean b) {
    if (b)
      this.bendStyle.setAttribute("smoothed", "true");
    else
      this.bendStyle.setAttribute("smoothed", "false");
    return this;
  }

  /**
   * Keeps the base label field in step with the text shown in y:EdgeLabel.
   */
  public EdgeShape appendLabel(final String edgeName) {
    setLabel(edgeName);
    this.edgeLabel.setText(edgeName);
    return this;
  }

}
