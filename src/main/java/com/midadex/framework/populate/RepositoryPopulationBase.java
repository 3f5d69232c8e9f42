/*
 * Populates a graph from the parsed AST of one model file and serves as the shared base for
 * concrete populators. The constructor checks its inputs and derives the model and unit names from
 * the document root. It then stores a generation prefix on a module vertex, taken from the file
 * itself or, failing that, from an existing module vertex in the graph. Subclasses call
 * processProperty and processReference to turn property and reference elements into vertices that
 * the module vertex CONTAINS. Every vertex built here is registered by element id in two parallel
 * maps. setAttributeValues flattens known child elements into attributes of a target element
 * through a fixed chain of shape recognizers.
 */
package com.midadex.framework.populate;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.AtlasNames;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * @description:
 * 
 * Goal: Base functionality for graph-populating.
 * 
 */
public class RepositoryPopulationBase implements AtlasNames{
  
	/**
	 * Shared by every resolveBinaryTree call in this class, so all subtrees are rendered to text
	 * with the same PROGRAM_TEXT display type.
	 */
	private static final TreeResolverConfig trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);
  
	protected final Graph _graph;
	protected final ASTDocument _dom;
	protected final String _filePath;
	protected final String _model;
	protected final String _unit;
	/**
	 * Both maps use the same key, the element's id attribute plus an optional postfix, so a key
	 * leads both to a vertex and to the element it was built from.
	 */
	protected final ConcurrentHashMap<String, Vertex> _mapVertex;
	protected final ConcurrentHashMap<String, ASTElement> _mapElement;
	
	public RepositoryPopulationBase(Graph graph, ASTDocument dom, String filePath) {
		// The maps are created before the argument checks, so every final field is assigned before
		// any exception can be thrown.
		_mapVertex = new ConcurrentHashMap<String, Vertex>();
		_mapElement = new ConcurrentHashMap<String, ASTElement>();

    if (graph == null)
      throw new IllegalArgumentException("Illegal null input for graph");

    if (dom == null)
      throw new IllegalArgumentException("Illegal null input for dom.");

    if (filePath == null || filePath.isEmpty())
      throw new IllegalArgumentException("Illegal empty input for filepath.");
    
    _graph = graph;
    _dom = dom;
    _filePath = filePath;
    
    String model = ""; 
    String unit = "";
		
	  // The root is required: a document without one fails with IllegalStateException after the
	  // argument checks have passed.
	  ASTElement root = _dom.getDocumentElement();
    if (root != null) {
      // The model name comes from the root's "model" attribute with its first letter capitalized,
      // for example "order" becomes "Order".
      model = StringUtilities.capitalizeFirstLetter(root.getAttribute("model"));
      unit = root.getAttribute("unit");
      
      ASTElement modelElement = root.getFirstDescendant("core-model", "view-model");
      // Fallback order for model: the root attribute, then the identifier of the first core-model
      // or view-model descendant.
      if (model.isEmpty())
        model = getIdentifierText(modelElement);
      
      if (unit.isEmpty())
        unit = getIdentifierText(root.getFirstDescendant("unit"));
      
      // Fallback order for unit: the root attribute, then the identifier of the first unit
      // descendant, then the model name itself.
      if (unit.isEmpty())
        unit = model;
    } else {
      throw new IllegalStateException("Illegal state because root node of the DOM element is null.");
    } 	
		
		_model = model;
		_unit = unit;
		
		// The dotted form of the path, for example "model/core/Order" becomes "model.core.Order",
		// is used both as the module vertex name and as the base for the graph lookup.
		String ff = _filePath.replace("/", ".");		
	  
	  // A prefix declared in the file takes precedence, and the graph is searched only when the
	  // file declares none. If neither source yields a prefix, no module vertex is created here.
	  String prefix = getGenerationPrefixFromFile();
	  if (prefix == null)
	    prefix = getGenerationPrefixFromGraph(ff);

	  if (prefix != null) {
  	  Vertex vertexModule = _graph.findOrCreateVertex(OntClass.MODULE, ff);  
  	  vertexModule.addProperty(VertexProperty.ASSIGNMENTS, prefix);
	  }
	}

  /*
   * get prefixForNamesInGeneratedCode from the module vertex of the corresponding model file in the graph
   */
  private String getGenerationPrefixFromGraph(String fileName) {
    // Only dotted paths starting with "view" or "model" are looked up, and any other path yields
    // null. For example, "view.UI.Order" with model "Order" becomes "model.core.Order", loses its
    // last segment to give "model.core", and gains the model to give "model.core.Order". That
    // module vertex is then searched as "Module.model.core.Order", ignoring case.
    String filePath = fileName;
    String result = null;
    
    if (filePath != null) {
      if (filePath.startsWith("view") == true || filePath.startsWith("model") == true) {
        if (filePath.startsWith("view") == true) {
          // String.replace changes every occurrence, not just the leading one, so a later "UI."
          // segment is rewritten to "core." as well.
          filePath = filePath.replace("view.", "model.");
          filePath = filePath.replace("UI.", "core.");
        }
        
        // When the path contains no dot, substringBeforeLast returns it unchanged, and the model
        // name is appended to the whole path.
        String fullPath  = StringUtils.substringBeforeLast(filePath, ".");  
        fullPath = fullPath + "." + _model;
        
        Vertex vertex = _graph.findVertexIgnoreCase(OntClass.MODULE, "Module." + fullPath);
        if (vertex != null)
          result = vertex.getProperty(VertexProperty.ASSIGNMENTS);
      }
    }
    
    return result;
  }
  
  /*
   * get prefixForNamesInGeneratedCode from method in the file
   */
  private String getGenerationPrefixFromFile() {
    String prefixText = null;
    // Only the first prefix-for-names-in-generated-code element, which may be the root itself, is
    // read.
    ASTElement prefix = _dom.getFirstDescendantOrSelf("prefix-for-names-in-generated-code");
    if (prefix != null) {
      ASTElement stringElem = prefix.getFirstChild("single-quoted-string");
      // The prefix must be a single-quoted string. Any other form is logged as an error and yields
      // null, which lets the constructor fall back to the graph.
      if (stringElem != null)
        prefixText = StringUtilities.removeSingleQuotes(stringElem.getAttribute("text"));
      else
        CoreLogger.error("RepositoryPopulationBase/getGenerationPrefixFromFile: prefixForNamesInGeneratedCode should be enclosed in a single quoted string.");
    } 
    
    return prefixText;
  }
	
	
  /**
   * Returns "" rather than null when the element or its identifier child is missing, so the
   * constructor's isEmpty fallbacks can be chained.
   */
  private String getIdentifierText(ASTElement elem) {
    String result = "";
    if (elem != null) {
      ASTElement identifier = elem.getFirstChild("identifier");
      if (identifier != null)
        result = identifier.getAttribute("text");
    }
    
    return result;
  }
  
	/*
	 * name-value document	  
	 */
  protected ASTElement getNameValueDocument(ASTElement elem) {
    // Builds a fresh, separate name-value document and returns its root element, not the document.
    ASTDocument dom = new ASTDocument("name-value");
    ASTElement root = dom.getDocumentElement();
    
    ASTElement item;
    // Adds one item per attribute of elem, in the iteration order of the attribute map.
    for (String key : elem.getAttributes().keySet()) {
      item = root.createAndAppend("item");
      item.setAttribute("name", key);
      
      String value = elem.getAttributes().get(key);
      item.setAttribute("value", value);
      if (value.startsWith("http://")) {
      	item.setAttribute("type", "hyperlink");
      	item.setAttribute("text", "Acme-Doku");
      }
    }
    
    // The final "Typ" item records the element name, so the description carries the element kind
    // even when elem has no attributes.
    item = root.createAndAppend("item");
    item.setAttribute("name", "Typ");
    item.setAttribute("value", elem.getName());
    
    return root;
  }
	
  /*
   * 
   * 
   * Load properties
   *  
   */
	protected void processProperty(Vertex vertexModule) {
		// Property elements with an empty identifier attribute are rebuilt as target elements, and
		// all others become graph vertices.
		for (ASTElement elem : _dom.getDescendantsOrSelf("property")) {			
			String name = elem.getAttribute("identifier");

			if (name.length() == 0)
				processUnprocessedProperty(vertexModule, elem);
			else
				processProcessedProperty(vertexModule, elem, name);
		}	
	}

  /*
   * Properties without identifier attribute: build a target element with identifier and known attribute values
   */
  private void processUnprocessedProperty(Vertex vertexModule, ASTElement elem) {
    ASTElement targetParent;

    // The new element has the same name as the source. Its identifier comes from the source's
    // first child, and its attributes come from the known child elements.
    targetParent = elem.createElement(elem.getName());
    setIdentifier(elem, targetParent);
    setAttributeValues(elem, targetParent);
    
    // The id is copied only when present, so the target keeps the same key that addVertexToMap
    // would use.
    if (elem.hasAttribute("id")) 
      targetParent.setAttribute("id", elem.getAttribute("id"));

    setAttributeValues(elem, targetParent);
  }
	
	/*
	 * Properties with identifier attribute will be added to the graph as contained in the module
	 */
  private void processProcessedProperty(Vertex vertexModule, ASTElement elem, String name) {
    if (name.length() != 0) {
    	// The vertex is a PROPERTY named model.unit.identifier, and the CONTAINS edge is traced to
    	// the element's nearest trace.
    	Vertex vertex = buildPropertyVertex(OntClass.PROPERTY, name, elem);
      vertexModule.addTracedRel(OntProperty.CONTAINS, vertex, elem.getNearestTrace());
    } else 
      CoreLogger.error("processList/Name expected : " + elem);
  }	
	
  /*
   * 
   * 
   * Load references
   * 
   */
  protected void processReference(Vertex vertexModule) {
    // Mirrors processProperty but creates RESOURCE vertices. Reference elements without an
    // identifier are logged and skipped instead of being rebuilt.
    for (ASTElement elem : _dom.getDescendantsOrSelf("reference")) {
      String name = elem.getAttribute("identifier");
      if (name.length() != 0)
        vertexModule.addTracedRel(OntProperty.CONTAINS, buildPropertyVertex(OntClass.RESOURCE, name, elem), elem.getNearestTrace());
      else
        CoreLogger.error("processList/Name expected : " + elem);
    }
  }
   
  /*
   * register vertex and element in the maps under the element's id
   */
  protected void addVertexToMap(ASTElement elem, Vertex result) {
    addVertexToMap(elem, result, "");
  }
  
  protected void addVertexToMap(ASTElement elem, Vertex result, String postfix) {
    // Elements without an id are not registered and are logged as fatal. A repeated id plus
    // postfix replaces the earlier vertex and element in both maps.
    if (elem.hasAttribute("id")) {
      _mapVertex.put(elem.getAttribute("id") + postfix, result);
      _mapElement.put(elem.getAttribute("id") + postfix, elem);
    } else
      CoreLogger.fatal("element must have ID " + elem);
  }

  
  /*
   * make vertex with name
   */
  protected Vertex buildVertex(OntClass occ, String name, ASTElement elem, String postfix) {
    Vertex result;
    // The vertex is found or created by name, so repeated calls with the same name reuse one
    // vertex and reapply naming and map registration to it.
    result = _graph.findOrCreateVertex(occ, name);
    setNaming(elem, result);
    
    addVertexToMap(elem, result);
    
    return result;
  }
  
  protected Vertex buildVertex(OntClass occ, String name, ASTElement elem) {
    return buildVertex(occ, name, elem, "");
  }
  
  protected Vertex buildPropertyVertex(OntClass occ, String name, ASTElement elem) {
    Vertex result;
    // The vertex name is qualified by model and unit. For example, model "Order", unit "Sales" and
    // name "amount" give "Order.Sales.amount".
    result = _graph.findOrCreateVertex(occ, _model + "." + _unit + "." + name);
    setNaming(elem, result);
    
    addVertexToMap(elem, result);
    
    return result;
  }
  
  protected void setNaming(ASTElement elem, Vertex vertex) {
    // Client names are applied before the name-value description is attached.
    setClientName(elem, vertex);
    vertex.setXMLDescription("name-value", getNameValueDocument(elem));
  }

  
  /*
   * copy properties name-of-one => {name, designation}, name-of-many => {designation}
   */
  protected void setClientName(ASTElement elem, Vertex vertex) {
    setClientName(elem, vertex, "", "");
  }
  
  /*
   * set properties
   */
  protected void setClientName(ASTElement elem, Vertex vertex, String prefix, String postfix) {
    // Single quotes are removed and whitespace trimmed, so "'Order'" becomes "Order". An attribute
    // that is empty after this adds nothing.
    String nameOfOne = StringUtilities.removeSingleQuotes(elem.getAttribute("name-of-one")).trim();
    String nameOfMany = StringUtilities.removeSingleQuotes(elem.getAttribute("name-of-many")).trim();
 
    
    if (nameOfOne.length() != 0) {
      vertex.addProperty(VertexProperty.NAME, nameOfOne);
      vertex.addProperty(VertexProperty.DESIGNATION, nameOfOne);
    }
    
    // The name-of-many designation is added after any name-of-one designation.
    if (nameOfMany.length() != 0)
      vertex.addProperty(VertexProperty.DESIGNATION, nameOfMany);
  }
  
  protected String getModuleName() {
    String name = "";
    
    if (_model != null && _model.length() != 0)
      name = _model;
    
    // The dot is inserted only when both model and unit are present, for example "Order.Sales".
    if (_unit != null && _unit.length() != 0) {
      if (name.length() != 0)
        name += "."; 
      
      name += _unit;
    }
    
    // The returned value is the file path with slashes turned into dots, for example
    // "model/core/Order" gives "model.core.Order".
    return _filePath.replace("/", ".");
  }
	
  protected void setIdentifier(ASTElement sourceCurrent, ASTElement targetParent) {
    // Only the very first child is examined. If it is not an identifier, the target gets no
    // identifier attribute.
    ASTElement identifier = sourceCurrent.getFirstChild();
    if (identifier != null && identifier.testName("identifier"))
      targetParent.setAttribute("identifier", identifier.getAttribute("text"));
  }
  
  protected void setAttributeValues(ASTElement sourceCurrent, ASTElement targetParent) {
    // Each of these 41 names is looked up as a direct child of the source, and child elements not
    // listed here are never copied.
    setAttributeValue(sourceCurrent, targetParent, "calculated-as");
    setAttributeValue(sourceCurrent, targetParent, "can-be-added-to-if");
    setAttributeValue(sourceCurrent, targetParent, "can-be-deleted-if");
    setAttributeValue(sourceCurrent, targetParent, "core");
    setAttributeValue(sourceCurrent, targetParent, "core-link");
    setAttributeValue(sourceCurrent, targetParent, "core-model");   
    setAttributeValue(sourceCurrent, targetParent, "core-property");
    setAttributeValue(sourceCurrent, targetParent, "core-class");
    setAttributeValue(sourceCurrent, targetParent, "default-search-type");
    setAttributeValue(sourceCurrent, targetParent, "detailview");
    setAttributeValue(sourceCurrent, targetParent, "display-unrestricted-result");
    setAttributeValue(sourceCurrent, targetParent, "enabled-if");
    setAttributeValue(sourceCurrent, targetParent, "error-message");
    setAttributeValue(sourceCurrent, targetParent, "filterexpr");
    setAttributeValue(sourceCurrent, targetParent, "is-generated-in-code");
    setAttributeValue(sourceCurrent, targetParent, "is-overridable-in-code");
    setAttributeValue(sourceCurrent, targetParent, "is-primary");
    setAttributeValue(sourceCurrent, targetParent, "is-transient");
    setAttributeValue(sourceCurrent, targetParent, "knownto");  
    setAttributeValue(sourceCurrent, targetParent, "linkgroup");
    setAttributeValue(sourceCurrent, targetParent, "listview");
    setAttributeValue(sourceCurrent, targetParent, "maps-to-phys-field");
    setAttributeValue(sourceCurrent, targetParent, "maps-to-phys-subset");
    setAttributeValue(sourceCurrent, targetParent, "maxsize");
    setAttributeValue(sourceCurrent, targetParent, "model");
    setAttributeValue(sourceCurrent, targetParent, "must-group-with-previous");
    setAttributeValue(sourceCurrent, targetParent, "name-of-many");
    setAttributeValue(sourceCurrent, targetParent, "name-of-many-expr");
    setAttributeValue(sourceCurrent, targetParent, "name-of-one");
    setAttributeValue(sourceCurrent, targetParent, "name-of-one-expr");
    setAttributeValue(sourceCurrent, targetParent, "primary");
    setAttributeValue(sourceCurrent, targetParent, "reference");
    setAttributeValue(sourceCurrent, targetParent, "searchview");
    setAttributeValue(sourceCurrent, targetParent, "shows-element-view");
    setAttributeValue(sourceCurrent, targetParent, "start-query");
    setAttributeValue(sourceCurrent, targetParent, "text-color-expr");
    setAttributeValue(sourceCurrent, targetParent, "valid-if");
    setAttributeValue(sourceCurrent, targetParent, "validation");
    setAttributeValue(sourceCurrent, targetParent, "value-flags");
    setAttributeValue(sourceCurrent, targetParent, "value-type");
    setAttributeValue(sourceCurrent, targetParent, "visible-if");
  }

  
  /*
   * read in sourceCurrent element all known attributes and add in targetParent
   *   
   *  <attr-name>: known-attribute value 
   *  
   *  for example
   *  <attribute-role-decision identifier=":=mtCharacteristics">
   *      <start-block start-line="1" end-line="14" start-char="0" end-char="17" />
   *      <calculated-as>
   *          <left-bracket start-line="3" end-line="3" start-char="14" end-char="17">
   *              <identifier text="characteristics" start-line="3" 
   *              end-line="3" start-char="15" end-char="16" />
   *          </left-bracket>
   *      </calculated-as>
   *      <valid-if>
   *          <left-bracket start-line="5" end-line="5" start-char="15" end-char="25">
   *              <identifier text="areAllCharacteristicsValid" start-line="5" 
   *              end-line="5" start-char="16" end-char="17" />
   *          </left-bracket>
   *      </valid-if>
   *  </attribute-role-decision>
   *   
   *   produce
   *   <attribute-role-decision identifier=":=mtCharacteristics" 
   *       calculated-as='characteristics'
   *       valid-if='areAllCharacteristicsValid' />
   *      
   * @param sourceCurrent 
   * @param targetParent empty element
   */
  private void setAttributeValue(ASTElement sourceCurrent, ASTElement targetParent, String parentName) {
    // Only the first child with the given name is considered. If there is none, nothing is set and
    // nothing is logged.
    ASTElement elem = sourceCurrent.getFirstChild(parentName);

    if (elem != null) {
      // The recognizers are tried in order, and the || stops at the first match, so order decides
      // the result. A child holding both a single-quoted string and an identifier gets the string.
      // The two defaulted names get "{false}" before the leaf check is reached.
      if (!(
          isSingleQuotedString(targetParent, parentName, elem) 
          || isQueryString(targetParent, parentName, elem)
          || isIdentifier(targetParent, parentName, elem)
          || isBracketedExpression(targetParent, parentName, elem) 
          || isDottedExpression(targetParent, parentName, elem)
          || isDefaultedExpression(targetParent, parentName, elem)
          || isBinaryTreeExpression(targetParent, parentName, elem)
          ))
      {
        // Unrecognized shapes are only logged at info level, and the target simply lacks that
        // attribute.
        CoreLogger.info("setAttributeValue/Unknown field : " + sourceCurrent);
        CoreLogger.info(elem.serialize(true));
      }
    }
  }
  
  
  
  private boolean isQueryString(ASTElement targetParent, String parentName, ASTElement elem) {
    boolean result = false;
    ASTElement query = elem.getFirstChild("start-query");
    
    if (query != null) {
      // Besides storing the flattened query text as an attribute, the whole start-query subtree is
      // imported into the target and appended as a child.
      targetParent.setAttribute(parentName, getQueryText(query));
      result = true;
      targetParent.appendChild(targetParent.importElement(query, true));
    }

    return result;
  }
  
  private boolean isSingleQuotedString(ASTElement targetParent, String parentName, ASTElement elem) {
    boolean result = false;
    
    if (elem != null) {
      ASTElement text = elem.getFirstChild("single-quoted-string");
      if (text != null) {
        // The raw text attribute is stored, so any surrounding quotes are kept here, unlike in
        // setClientName.
        targetParent.setAttribute(parentName, text.getAttribute("text"));
        result = true;
      }
    }

    return result;
  }
    
  protected boolean isIdentifier(ASTElement targetParent, String parentName, ASTElement elem) {
    boolean result = false;
    
    if (elem != null) {
      // Takes the first child of any of these six kinds and stores its text attribute, so literals
      // such as true, false and numbers are handled the same way as identifiers.
      ASTElement text = elem.getFirstChild("identifier", "to-all", "true", "false", "number", "to-module");
      if (text != null) {
        targetParent.setAttribute(parentName, text.getAttribute("text"));
        result = true;
      }
    }

    return result;
  }
  
  protected boolean isDottedExpression(ASTElement targetParent, String parentName, ASTElement elem) {
    boolean result = false;
    if (elem != null) {
      ASTElement text = elem.getFirstChild("dot");
      if (text != null) {
        // The dot subtree is flattened to a single text value using the shared config.
        targetParent.setAttribute(parentName, text.resolveBinaryTree(trc));
        result = true;
      }
    }

    return result;
  }
  
  
  /*
   * check whether element is bracketed expression and add it's value to element
   */
  protected boolean isBracketedExpression(ASTElement targetParent, String parentName, ASTElement elem) {
    boolean result = false;
    if (elem != null) {
      ASTElement bracket = elem.getFirstChild("left-bracket");
      if (bracket != null) {
        // For example, a left-bracket around the identifier "characteristics" resolves to the text
        // stored under calculated-as, as in the example above.
        targetParent.setAttribute(parentName, bracket.resolveBinaryTree(trc));
        result = true;
      }
    }
    return result;
  }
  
  
  /*
   * check, that element is a binary expression and add to parent's attributes 
   */
  protected boolean isBinaryTreeExpression(ASTElement targetParent, String parentName, ASTElement elem) {
    boolean result = false;
    if (elem != null) {
      // Accepts only a leaf element and resolves the element itself. Because it is tried last, it
      // catches childless elements that no other recognizer matched.
      if (elem.getChildren().size() == 0) {
        targetParent.setAttribute(parentName, elem.resolveBinaryTree(trc));
        result = true;
      }
    }
    return result;
  }
  
  /*
   * for this type of attributes, default value {false} will be added
   */
  protected boolean isDefaultedExpression(ASTElement targetParent, String parentName, ASTElement elem) {
    boolean result = false;
    if (elem != null) {
      // Only these two attribute names are defaulted, and they get the literal "{false}" whatever
      // their content.
      if (StringUtilities.matchByName(parentName, 
          "is-overridable-in-code", "must-group-with-previous")) {
        targetParent.setAttribute(parentName, "{false}");
        result = true;
      }
    }
    return result;
  }
  
    
  /*
   * concatenate the resolved children of the query; a leading start-block encloses the text in "|"
   */
  protected String getQueryText(ASTElement start) {
    ASTElement elem = start;
    StringBuilder sb = new StringBuilder();
    
    // A start-block child marks a delimited query: a leading "|" is written and concatenation
    // proceeds from the first child instead of from start.
    if (elem.getFirstChild("start-block") != null) { 
      sb.append("|");
      elem = elem.getFirstChild();
    }
    
    for (ASTElement child : elem.getChildren())
      sb.append(child.resolveBinaryTree(trc));

    // Spacing around dots is removed after concatenation. For example, the parts "order", " . "
    // and "items" give "order.items", which becomes "|order.items|" when the text starts with "|".
    String result = sb.toString().replace(" . ", ".");
    if (result.startsWith("|"))
      result += "|";
    
    return result;
  }
  
  /*
   * deactivate all vertices of one concrete class in a graph
   */
  protected void removeVertex(OntClass occ) {
    // Every vertex of the class returned by the iterator is deactivated rather than removed from
    // the graph.
    Iterator<Vertex> iter = _graph.getIterator(occ);
    Vertex vertex = null;
    
    while (iter.hasNext()) {
      vertex = iter.next();
      vertex.deactivate();
    }
  }
  
  
  /*
   * add parent relationship in vertexfile
   */
  protected void addParentRealtionship(Vertex vertexSource, Vertex vertexTarget) {
    // Adds a USES edge from source to target, and does nothing when either vertex is null.
    if (vertexSource != null && vertexTarget != null)
      vertexSource.addEdge(OntProperty.USES, vertexTarget);
  }
  
    
  /*
   * look up the vertex named by the value of the child element with the given name
   */
  protected Vertex addVertex(OntClass businessservice, String name, 
      ASTElement elem, String postfix) {
    // Always passes createIfAbsent as false, so this overload returns only vertices that already
    // exist. Note that postfix and elem appear in a different order in the overload it calls.
    return addVertex(businessservice, name, postfix, elem, false);
  }
    
  protected Vertex addVertex(OntClass occ, String name, String postfix, ASTElement elem, boolean createIfAbsent) {
    Vertex vertex = null;
    
    // The vertex name comes from the "value" attribute of the first child with the given name,
    // trimmed. A missing child or empty value yields null.
    ASTElement item = elem.getFirstChild(name);
    if (item != null) {
      String text = item.getAttribute("value").trim();
  
      if (text.length() != 0) {
        vertex = addVertex(occ, postfix, createIfAbsent, text);
      }
    }

    return vertex;
  }

  private Vertex addVertex(OntClass occ, String postfix, boolean createIfAbsent, String rawText) {
    String text = rawText;
    // The postfix is appended to the name. For example, "Customer" with postfix "Service" is
    // looked up as "CustomerService", ignoring case.
    text += postfix;

    Vertex vertex = _graph.findVertexIgnoreCase(occ, text);
    
    // A new vertex is created only on request and only after the case-insensitive lookup fails,
    // and its name is passed through getValidQName.
    if (vertex == null && createIfAbsent) 
      vertex = _graph.findOrCreateVertex(occ, StringUtilities.getValidQName(text));
    
    // The found or created vertex gets the unconverted text as a NAME property, even when its
    // vertex name was converted.
    if (vertex != null) 
      vertex.addProperty(VertexProperty.NAME, text);

    return vertex;
  
  }	
}
