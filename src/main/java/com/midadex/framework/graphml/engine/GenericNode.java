/*
 * A node that writes its graphics as a y:GenericNode element when complete() runs, using the
 * shared helpers from AbstractShape.
 */
package com.midadex.framework.graphml.engine;

import com.midadex.framework.ast.ASTElement;

public class GenericNode extends AbstractShape {

  public GenericNode(ASTElement elem) {
    super(elem);
  }

  @Override
  public AbstractShape complete() {
    // Without a label, nothing is appended and the node element keeps only its id attribute.
    if (getLabel() != null) {
      // An empty data element under d5, the node description key, is written ahead of the d6
      // node-graphics data.
      this.getElem().createAndAppend("data").setAttribute("key", "d5");
      ASTElement data = this.getElem().createAndAppend("data").setAttribute("key", "d6");
      ASTElement shapeNode = data.createAndAppend("y:GenericNode");
      // The child order follows the call order: the generic-node attributes first, then geometry,
      // fill, border, label and style properties.
      addAttributes(shapeNode, this.getMapGenericNode());
      addGeometry(shapeNode);
      addFill(shapeNode);
      addBorderStyle(shapeNode);
      addNodeLabel(shapeNode);
      addStyleProperties(shapeNode);
    }
    return this;
  }

}
