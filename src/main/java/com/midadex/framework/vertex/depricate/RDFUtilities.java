/*
 * Static helpers for DOM elements carrying RDF attributes, for generated identifiers and for
 * creating component vertices. getTargetID reads an element's "rdf:resource" attribute and keeps
 * only local "#" references. getTargetElement then uses that ID as a key into a caller-built map
 * of elements. The two getUID methods derive identifier strings from UniqueID.get(). createEntity
 * delegates to Graph.findOrCreateVertex, so repeated calls with the same domain class name resolve
 * to a single named vertex.
 */
package com.midadex.framework.vertex.depricate;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.utilities.UniqueID;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.Element;

public class RDFUtilities implements CoreConstants {
  static final String GRAPHENE_COMPONENT = "midadex:Component";

  /**
   * Returns the reference without its leading '#', e.g. "#pump1" gives "pump1". A reference
   * without '#', a null element or a missing attribute gives "" (DOM returns "" for an absent
   * attribute).
   */
  public static String getTargetID(Element elem) {
    String id = "";
    if (elem != null) {
      String ref = elem.getAttribute("rdf:resource");
      if (ref.startsWith("#"))
        id = ref.substring(1);
    }
    return id;
  }

  /**
   * Only a leading '.' makes an ID invalid. A null ID throws NullPointerException.
   */
  public static boolean isValidID(String targetID) {
    boolean result = true;
    if (targetID.startsWith(".")) {
      result = false;
    }
    return result;
  }
  public static InputStream removeDuplicates(InputStream inputStream) throws Exception {
    return null;
  }

  /**
   * Keeps the last len characters, with len capped at one less than the ID's length. For a
   * 6-character ID "123456" and length 10, len becomes 5 and the result is "23456". A negative
   * length makes substring throw.
   */
  public static String getUID(int length) {
    int len=length;
    String id = "" + UniqueID.get();
    if (len > id.length() - 1) {
      len = id.length() - 1;
    }
    return id.substring(id.length() - len);
  }

  public static String getUID() {
    // padded so that the result always has 32 characters
    String id = "" + UniqueID.get() + "62a70e6347afb3723c163cf166504c36";
    return id.substring(0, 32);
  }

  /**
   * Returns null both when the element has no local "#" reference and when the map has no entry
   * for the ID.
   */
  public static Element getTargetElement(Element elem, HashMap<String, Element> map) {
    Element result = null;
    String id = getTargetID(elem);
    if (id.length() != 0)
      result = map.get(id);
    return result;
  }

  /**
   * Null or empty input gives "". Only one leading '#' is removed.
   */
  public static String getBaseReferenceName(String aReferenceName) {
    String baseReferenceName = "";
    if (aReferenceName != null && aReferenceName.length() != 0) {
      char firstChar = aReferenceName.charAt(0);
      if (firstChar == '#') {
        baseReferenceName = aReferenceName.substring(1);
      } else {
        baseReferenceName = aReferenceName;
      }
    }
    return baseReferenceName;
  }

  /**
   * The name is "midadex:" plus the domain class name, e.g. "Pump" gives "midadex:Pump". The
   * vertex class is always OntClass.COMPONENT.
   */
  public static Vertex createEntity(Graph graph, String domainClassName, String rdfID) throws Exception {
    String name = "midadex:" + domainClassName;
    Vertex vertex = graph.findOrCreateVertex(OntClass.COMPONENT,name);
    return vertex;
  }
}
