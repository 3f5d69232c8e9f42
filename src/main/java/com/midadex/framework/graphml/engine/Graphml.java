/*
 * Creates an empty GraphML document: the root element with its namespace attributes, the key
 * declarations d0 to d10, and one directed graph element with id G. The graph element is wrapped
 * as the root ShapeNode, which GraphmlBuilder uses to append every node and edge, so they all
 * become children of that graph element. One IdGeneratorImpl is given both to the document and to
 * the root shape.
 */
package com.midadex.framework.graphml.engine;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

public class Graphml implements CoreConstants {

  private final ASTDocument document = new ASTDocument("graphml");
  /**
   * This initializer reads document, so that field must stay declared before it.
   */
  private final ASTElement graphml = this.document.getDocumentElement();
  private final AbstractShape root;

  public Graphml() {
    // The steps run in a fixed order: namespaces, the id generator on the document, the key
    // declarations, and only then the graph element. This puts the key elements before the graph
    // inside the root element.
    this.addNamespaces(graphml);

    final IdGeneratorImpl idGenerator = new IdGeneratorImpl();
    this.document.setIdGenerator(idGenerator);
    this.addKeys(graphml);
    final ASTElement elem = graphml
        .createAndAppend("graph")
        .setAttribute("edgedefault", "directed")
        .setAttribute("id", "G");
    // Adds an empty data element under d0, the graph Description key, as the graph's first child.
    elem.createAndAppend("data").setAttribute("key", "d0");
    this.root = new ShapeNode(elem);
    // Only the root gets the generator; shapes created from the root get ids from it through
    // createAndAppendShapeNode and createAndAppendGenericShape.
    this.root.idGenerator = idGenerator;

  }

  private void addNamespaces(final ASTElement graphml) {
    graphml.setAttribute("xmlns", "http://graphml.graphdrawing.org/xmlns");
    graphml.setAttribute("xmlns:java", "http://www.yworks.com/xml/yfiles-common/1.0/java");
    graphml.setAttribute("xmlns:sys", "http://www.yworks.com/xml/yfiles-common/markup/primitives/2.0");
    graphml.setAttribute("xmlns:x", "http://www.yworks.com/xml/yfiles-common/markup/2.0");
    graphml.setAttribute("xmlns:y", "http://www.yworks.com/xml/graphml");
    graphml.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    graphml.setAttribute("xmlns:yed", "http://www.yworks.com/xml/yed/3");
    graphml.setAttribute("xsi:schemaLocation", "http://graphml.graphdrawing.org/xmlns " +
        "http://www.yworks.com/xml/schema/graphml/1.1/ygraphml.xsd");
  }

  /**
   * Each key id declared here is what node and edge data elements refer to; for example,
   * GenericNode uses d5 and d6 and EdgeShape uses d10. Renaming an id here without changing those
   * uses breaks the link.
   */
  private void addKeys(final ASTElement graphml) {
    graphml
        .createAndAppend("key")
        .setAttribute("id", "d0")
        .setAttribute("attr.name", "Description")
        .setAttribute("attr.type", "string")
        .setAttribute("for", "graph");
    graphml
        .createAndAppend("key")
        .setAttribute("id", "d1")
        .setAttribute("for", "port")
        .setAttribute("yfiles.type", "portgraphics");
    graphml
        .createAndAppend("key")
        .setAttribute("id", "d2")
        .setAttribute("for", "port")
        .setAttribute("yfiles.type", "portgeometry");
    graphml
        .createAndAppend("key")
        .setAttribute("id", "d3")
        .setAttribute("for", "port")
        .setAttribute("yfiles.type", "portuserdata");
    graphml
        .createAndAppend("key")
        .setAttribute("id", "d4")
        .setAttribute("attr.name", "url")
        .setAttribute("attr.type", "string")
        .setAttribute("for", "node");
    graphml
        .createAndAppend("key")
        .setAttribute("id", "d5")
        .setAttribute("attr.name", "description")
        .setAttribute("attr.type", "string")
        .setAttribute("for", "node");
    graphml
        .createAndAppend("key")
        .setAttribute("id", "d6")
        .setAttribute("for", "node")
        .setAttribute("yfiles.type", "nodegraphics");
    graphml
        .createAndAppend("key")
        .setAttribute("id", "d7")
        .setAttribute("for", "graphml")
        .setAttribute("yfiles.type", "    ");
    graphml
        .createAndAppend("key").setAttribute("id", "d8")
        .setAttribute("attr.name", "url")
        .setAttribute("attr.type", "string")
        .setAttribute("for", "edge");
    graphml
        .createAndAppend("key")
        .setAttribute("id", "d9")
        .setAttribute("attr.name", "description")
        .setAttribute("attr.type", "string")
        .setAttribute("for", "edge");
    graphml
        .createAndAppend("key")
        .setAttribute("id", "d10")
        .setAttribute("for", "edge")
        .setAttribute("yfiles.type", "edgegraphics");
  }

  public AbstractShape getRootElement() {
    return this.root;
  }

  public String serialize(final boolean b) {
    return this.document.serialize(b);
  }
}
