/*
 * Shape node whose complete() appends an empty d5 data element and a d6 data element holding
 * y:ShapeNode, then fills that with geometry, fill, border, label and shape, in that order.
 */
package com.midadex.framework.graphml.engine;

import com.midadex.framework.ast.ASTElement;

public class ShapeNode extends AbstractShape {

    public ShapeNode(ASTElement elem) {
        super(elem);
    }

    @Override
    public AbstractShape complete() {
        getElem().createAndAppend("data").setAttribute("key", "d5");
        final ASTElement data = getElem().createAndAppend("data").setAttribute("key", "d6");
        final ASTElement shapeNode = data.createAndAppend("y:ShapeNode");

        addGeometry(shapeNode);
        addFill(shapeNode);
        addBorderStyle(shapeNode);
        addNodeLabel(shapeNode);
        addShape(shapeNode);

        return this;
    }
}
