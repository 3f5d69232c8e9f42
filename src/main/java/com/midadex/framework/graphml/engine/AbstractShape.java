/*
 * Wraps one element of the GraphML tree and gathers its visual settings in a ShapeParameters
 * object through chained setters, each of which returns the shape. Subclasses turn those settings
 * into child elements when complete() runs, using the add* helpers here. Each helper appends one
 * y: child and copies a sorted attribute map onto it. New node and edge shapes are appended as
 * children of this shape's element, and node ids come from the IdGenerator field, so nodes must be
 * created from a shape that has one set.
 */
package com.midadex.framework.graphml.engine;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.GraphmlLabelAlignment;
import com.midadex.framework.enumeration.GraphmlLabelPlacement;
import com.midadex.framework.enumeration.GraphmlLineType;
import com.midadex.framework.graphml.IdGenerator;
import com.midadex.framework.log.CoreLogger;

import java.util.SortedMap;
import java.util.TreeMap;

public abstract class AbstractShape implements CoreConstants {

  /**
   * The element this shape writes to; every helper and attribute setter works on it or on children
   * appended under it.
   */
  private final ASTElement elem;
  /**
   * Holds every pending visual setting until complete() writes it out; it is created per shape, so
   * settings never leak between shapes.
   */
  private final ShapeParameters shapeParameters = new ShapeParameters();
  /**
   * Stays null until setLabel is called; GenericNode.complete uses null to mean "write no
   * graphics".
   */
  private String label = null;
  /** Gives the nodes created from this shape their ids; Graphml sets it on the root. */
  IdGenerator idGenerator = null;

  public String getLabel() {
    return label;
  }

  public ShapeParameters getShapeParameters() {
    return shapeParameters;
  }

  public AbstractShape(final ASTElement elem) {
    this.elem = elem;
  }

  /**
   * The new node gets its "id" attribute at once, from idGenerator.getId called with this shape's
   * element, not the new one. Edges later copy that id as their source or target.
   */
  public AbstractShape createAndAppendGenericShape() {
    return new GenericNode(elem.createAndAppend("node")).appendAttribute("id", idGenerator.getId(elem));
  }

  /**
   * Same as createAndAppendGenericShape, but wraps the new node element in a ShapeNode.
   */
  public AbstractShape createAndAppendShapeNode() {
    return new ShapeNode(elem.createAndAppend("node")).appendAttribute("id", idGenerator.getId(elem));
  }

  /**
   * Edges get no id; EdgeShape's constructor builds the whole edge graphics subtree right away.
   */
  public EdgeShape createAndAppendEdge() {
    return new EdgeShape(elem.createAndAppend("edge"));
  }

  public String getAttribute(String name) {
    return elem.getAttribute(name);
  }

  /**
   * Writes straight to the element rather than to shapeParameters, so the value appears even if
   * complete() is never called.
   */
  public AbstractShape appendAttribute(final String name, final String value) {
    elem.setAttribute(name, value);
    return this;
  }

  /**
   * Only stores the text; it reaches the document when a subclass's complete() or addNodeLabel
   * writes it.
   */
  public AbstractShape setLabel(final String label) {
    this.label = label;
    return this;
  }

  /**
   * Contract for subclasses: turn the collected ShapeParameters into child elements and return the
   * shape for chaining.
   */
  abstract public AbstractShape complete();

  public ASTElement getElem() {
    return elem;
  }

  /**
   * Appends a y:Fill child carrying the fill map's attributes and returns that child, not the
   * parent.
   */
  protected ASTElement addFill(ASTElement shapeNode) {
    ASTElement result = shapeNode.createAndAppend("y:Fill");
    return addAttributes(result, shapeParameters.getMapFill());
  }

  protected ASTElement addBorderStyle(ASTElement shapeNode) {
    ASTElement result = shapeNode.createAndAppend("y:BorderStyle");
    return addAttributes(result, shapeParameters.getMapBorderStyle());
  }

  /**
   * Builds y:NodeLabel with the label as its text and the node-label attributes, then two nested
   * pairs: y:LabelModel/y:SmartNodeLabelModel and y:ModelParameter/y:SmartNodeLabelModelParameter,
   * each filled from its own map.
   */
  public ASTElement addNodeLabel(ASTElement shapeNode) {

    ASTElement result = shapeNode.createAndAppend("y:NodeLabel");
    result.setText(getLabel());
    addAttributes(result, shapeParameters.getMapNodeLabel());
    ASTElement labelModel = result.createAndAppend("y:LabelModel").createAndAppend("y:SmartNodeLabelModel");
    addAttributes(labelModel, shapeParameters.getMapLabelModel());
    ASTElement labelModelParameter = result.createAndAppend("y:ModelParameter").createAndAppend("y:SmartNodeLabelModelParameter");
    addAttributes(labelModelParameter, shapeParameters.getMapLabelModelParameter());

    return result;
  }

  protected ASTElement addGeometry(ASTElement shapeNode) {
    ASTElement result = shapeNode.createAndAppend("y:Geometry");
    return addAttributes(result, shapeParameters.getMapGeometry());
  }

  public ASTElement addShape(ASTElement shapeNode) {
    ASTElement result = shapeNode.createAndAppend("y:Shape");
    return addAttributes(result, shapeParameters.getMapShape());
  }

  /**
   * Writes the style-properties attributes onto y:StyleProperties, then appends one y:Property
   * child per map in the list, in list order; an empty list leaves just the container.
   */
  public void addStyleProperties(ASTElement shapeNode) {
    ASTElement result = shapeNode.createAndAppend("y:StyleProperties");
    addAttributes(result, shapeParameters.getMapStyleProperties());
    for (SortedMap<String, Object> map : shapeParameters.getListMapStyleProperty()) {
      ASTElement item = result.createAndAppend("y:Property");
      addAttributes(item, map);
    }

  }

  /**
   * Keys come out of the SortedMap in sorted order, so attributes are set in that order. Strings
   * are copied as they are, Integer 12 becomes "12", Double 30.0 becomes "30.0", and Boolean
   * becomes "true" or "false". Any other value type is logged and gets no attribute. The same
   * element is returned so callers can chain.
   */
  protected ASTElement addAttributes(ASTElement result, SortedMap<String, Object> map) {
    for (String name : map.keySet()) {
      Object value = map.get(name);
      if (value instanceof String) {
        result.setAttribute(name, (String) value);
      } else if (value instanceof Integer) {
        result.setAttribute(name, Integer.toString((int) value));
      } else if (value instanceof Double) {
        result.setAttribute(name, Double.toString((double) value));
      } else if (value instanceof Boolean) {
        if ((boolean) value)
          result.setAttribute(name, "true");
        else
          result.setAttribute(name, "false");
      } else
        CoreLogger.error("Undefined Type : " + value.getClass().getName());
    }
    return result;
  }

  /**
   * Returns a fresh TreeMap copy, so changes the caller makes never reach shapeParameters.
   */
  public SortedMap<String, Object> getMapGenericNode() {
    return new TreeMap<String, Object>(this.shapeParameters.getMapGenericNode());
  }

  /**
   * The merge rule lives in ShapeParameters.addValues. GraphmlBuilder calls this before the
   * specific setters, so those setters run after the defaults are in place.
   */
  public AbstractShape mergeDefaults(final ShapeParameters sp) {
    this.shapeParameters.addValues(sp);
    return this;
  }

  public AbstractShape addStypePropertySet() {
    shapeParameters.addStypePropertySet();
    return this;
  }

  public AbstractShape setStylePropertyClass(String clazz) {
    shapeParameters.setStylePropertyClass(clazz);
    return this;
  }

  public AbstractShape setStylePropertyName(String name) {
    shapeParameters.setStylePropertyName(name);
    return this;
  }

  public AbstractShape setStylePropertyValue(String value) {
    shapeParameters.setStylePropertyValueString(value);
    return this;
  }

  /**
   * This setter and the ones below only record a value in shapeParameters. In GenericNode,
   * complete() reads them once, so a call made after complete() does not change elements already
   * written.
   */
  public AbstractShape setHeight(Double height) {
    shapeParameters.setHeight(height);
    return this;
  }

  public AbstractShape setWidth(Double width) {
    shapeParameters.setWidth(width);
    return this;
  }

  public AbstractShape setLabelAlignment(GraphmlLabelAlignment alignment) {
    shapeParameters.setLabelAlignment(alignment);
    return this;
  }

  public AbstractShape setLabelAutosizePolicy(String autoSizePolicy) {
    shapeParameters.setLabelAutosizePolicy(autoSizePolicy);
    return this;
  }

  public AbstractShape setLabelFontFamily(String fontFamily) {
    shapeParameters.setLabelFontFamily(fontFamily);
    return this;
  }

  public AbstractShape setLabelFontStyle(String fontStyle) {
    shapeParameters.setLabelFontStyle(fontStyle);
    return this;
  }

  public AbstractShape setLabelFontSize(int fontSize) {
    shapeParameters.setLabelFontSize(fontSize);
    return this;
  }

  public AbstractShape hasLabelBackgroundColor(boolean hasBackgroundColor) {
    shapeParameters.hasLabelBackgroundColor(hasBackgroundColor);
    return this;
  }

  public AbstractShape hasLabelLineColor(boolean hasLineColor) {
    shapeParameters.hasLabelLineColor(hasLineColor);
    return this;
  }

  public AbstractShape hasLabelText(boolean hasText) {
    shapeParameters.hasLabelText(hasText);
    return this;
  }

  public AbstractShape setLabelhorizontalTextPosition(String horizontalTextPosition) {
    shapeParameters.setLabelhorizontalTextPosition(horizontalTextPosition);
    return this;
  }

  public AbstractShape setLabeliconTextGap(int iconTextGap) {
    shapeParameters.setLabeliconTextGap(iconTextGap);
    return this;
  }

  public AbstractShape setLabelModelName(GraphmlLabelPlacement modelName) {
    shapeParameters.setLabelModelName(modelName);
    return this;
  }

  public AbstractShape setLabelTextColor(String textColor) {
    shapeParameters.setLabelTextColor(textColor);
    return this;
  }

  public AbstractShape setLabelVerticalTextPosition(String verticalTextPosition) {
    shapeParameters.setLabelVerticalTextPosition(verticalTextPosition);
    return this;
  }

  public AbstractShape setLabelVisible(boolean visible) {
    shapeParameters.setLabelVisible(visible);
    return this;
  }

  public AbstractShape setLabelWidth(Double width) {
    shapeParameters.setLabelWidth(width);
    return this;
  }

  public AbstractShape setLabelX(Double x) {
    shapeParameters.setLabelX(x);
    return this;
  }

  public AbstractShape setLabelY(Double y) {
    shapeParameters.setLabelY(y);
    return this;
  }

  public AbstractShape setLabelxmlSpace(String xml_space) {
    shapeParameters.setLabelxmlSpace(xml_space);
    return this;
  }

  public AbstractShape setFillColor(String color) {
    shapeParameters.setFillColor(color);
    return this;
  }

  public AbstractShape setFillTransparent(boolean transparent) {
    shapeParameters.setFillTransparent(transparent);
    return this;
  }

  public AbstractShape setBorderColor(String color) {
    shapeParameters.setBorderColor(color);
    return this;
  }

  public AbstractShape setBorderType(GraphmlLineType type) {
    shapeParameters.setBorderType(type);
    return this;
  }

  public AbstractShape setBorderWidth(Double width) {
    shapeParameters.setBorderWidth(width);
    return this;
  }

  public AbstractShape setShapeType(String type) {
    shapeParameters.setShapeType(type);
    return this;
  }

  public AbstractShape setLabelModelDistance(String distance) {
    shapeParameters.setLabelModelDistance(distance);
    return this;
  }

  public AbstractShape setFillColor2(String color) {
    shapeParameters.setFillColor2(color);
    return this;
  }

  public AbstractShape setLabelModeParameterLabelRatioX(String labelRatioX) {
    shapeParameters.setLabelModeParameterLabelRatioX(labelRatioX);
    return this;
  }

  public AbstractShape setLabelModeParameterLabelRatioY(String labelRatioY) {
    shapeParameters.setLabelModeParameterLabelRatioY(labelRatioY);
    return this;
  }

  public AbstractShape setLabelModeParameterNodeRatioX(String nodeRatioX) {
    shapeParameters.setLabelModeParameterNodeRatioX(nodeRatioX);
    return this;
  }

  public AbstractShape setLabelModeParameterNodeRatioY(String nodeRatioY) {
    shapeParameters.setLabelModeParameterNodeRatioY(nodeRatioY);
    return this;
  }

  public AbstractShape setLabelModeParameterOffsetX(String offsetX) {
    shapeParameters.setLabelModeParameterOffsetX(offsetX);
    return this;
  }

  public AbstractShape setLabelModeParameterOffsetY(String offsetY) {
    shapeParameters.setLabelModeParameterOffsetY(offsetY);
    return this;
  }

  public AbstractShape setLabelModeParameterUpX(String upX) {
    shapeParameters.setLabelModeParameterUpX(upX);
    return this;
  }

  public AbstractShape setLabelModeParameterUpY(String upY) {
    shapeParameters.setLabelModeParameterUpY(upY);
    return this;
  }

  public AbstractShape setGenericNodeConfiguration(String configuration) {
    shapeParameters.setGenericNodeConfiguration(configuration);
    return this;
  }

  public AbstractShape setLabelModelPosition(String modelPosition) {
    shapeParameters.setLabelModelPosition(modelPosition);
    return this;
  }

  /**
   * Like appendAttribute but without chaining; EdgeShape uses it for its source and target ids.
   */
  public void setAttribute(String name, String value) {
    elem.setAttribute(name, value);
  }

}
