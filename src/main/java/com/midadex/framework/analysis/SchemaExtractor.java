/*
 * Builds a schema graph from the element structure of parsed XML files and writes it out as RDF,
 * XML and an XSD. A single shared instance acts as the SAX handler. parse runs the parser with
 * this object. startElement finds or creates an ENTITY vertex per element name, records its
 * attribute names, links it from the enclosing vertex with a USES edge and pushes it on a stack.
 * endElement pops it and records the USES edges it has so far as a PROVENANCE vertex. The graph,
 * stack and naming maps persist across parse calls, so several files accumulate into one schema
 * until clear, and save serialises what has been gathered.
 */
package com.midadex.framework.analysis;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SchemaExtractor - Parses XML documents to extract the schema of those documents
 * 
 */
public class SchemaExtractor extends DefaultHandler {

	private static final String XMLNS_XS = "xmlns:xs";
	private static final String XS_SCHEMA = "xs:schema";
	private static final String XS_ATTRIBUTE = "xs:attribute";
	private static final String XS_ELEMENT = "xs:element";
	private static final String XS_SEQUENCE = "xs:sequence";
	private static final String XS_CHOICE = "xs:choice";
	private static final String XS_COMPLEX_TYPE = "xs:complexType";

	/**
	 * Shared instance returned by getInstance; the constructor is private and is called only here,
	 * with full validation off.
	 */
	private static SchemaExtractor _this = new SchemaExtractor(false);
	private Vertex _complexTypes = null;
	private Graph _graph = null;
	private Stack<Vertex> _stack = new Stack<Vertex>();

	/**
	 * _typeMap maps a vertex base name to the type name chosen for it, and _aliasMap maps that
	 * type name back, so getTypeName gives each base name one stable, unique alias.
	 */
	private HashMap<String, String> _typeMap = new HashMap<String, String>();
	private HashMap<String, String> _aliasMap = new HashMap<String, String>();
	// Full Validation Schema - qualifies element names with their parent element name
	private boolean _fullValidationSchema = false;
	// DEBUG
	private boolean DEBUG = false;

    /**
     * Each thread gets its own factory, configured once, because parse asks it for a new parser on
     * every call. If setFeature throws, the error is logged and the factory is returned with the
     * features set before the failure.
     */
    static final ThreadLocal<SAXParserFactory> parserFactoryLocal = new ThreadLocal<SAXParserFactory>() {
        @Override
        public SAXParserFactory initialValue() {
        	SAXParserFactory factory = SAXParserFactory.newInstance();
        	// Do not resolve external entities or DTDs
        	try {
        		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        	} catch (Exception e) {
        		CoreLogger.error(e);
        	}
        	return factory;
        }
      };    

    
	private SchemaExtractor(boolean fullValidationSchema) {
		this._fullValidationSchema = fullValidationSchema;
		init();
	}

	/**
	 * Opens three writers under fixed paths built from name, then writes the graph as RDF, as XML
	 * following CONTAINS edges, and as an XSD; the finally block closes all three even if a write
	 * throws. Being synchronized like parse, it cannot run while a parse changes the graph.
	 */
	public synchronized void save(IAdapterOutput target, String name) throws IOException, Exception {
		java.io.PrintWriter outRdf = target
				.getPrintWriter("/extracted-schema/rdf/" + name + ".rdf");
		java.io.PrintWriter outXml = target
				.getPrintWriter("/extracted-schema/xml/" + name + ".xml");
		java.io.PrintWriter outXsd = target
				.getPrintWriter("/extracted-schema/xsd/" + name + ".xsd");
		try {
			_graph.toRDF(outRdf);
			_graph.toXML(outXml, OntProperty.CONTAINS);
			saveAsXMLSchema(outXsd);
		} finally {
			outRdf.close();
			outXml.close();
			outXsd.close();
		}
	}

	/**
	 * Each vertex gets one of three layouts: a choice of sequences when it has more than one
	 * provenance in full validation mode; an attributes-only type when it has no USES edge to an
	 * ENTITY; otherwise a repeating choice of its child elements. The top-level element is fixed
	 * as result of type result.
	 */
	private void saveAsXMLSchema(Writer writer) throws Exception {
		writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		writer.append("<" + XS_SCHEMA + " " + XMLNS_XS + "=\"http://www.w3.org/2001/XMLSchema\">\n");
		writer.append("\n");
		writer.append("    <xs:element name=\"result\" type=\"result\" />\n");

		// A TreeSet orders the complex types by the Vertex ordering; vertices that compare equal
		// would collapse into one entry.
		SortedSet<Vertex> set = new TreeSet<Vertex>();

		Iterator<Vertex> iter = _graph.getIterator();
		while (iter.hasNext()) {
			set.add(iter.next());
		}

		for (Vertex vertex : set) {
			if ((_fullValidationSchema==true) && (vertex.getType() == OntClass.PROVENANCE)) {
				continue;
			}

			if ((_fullValidationSchema==true) && vertex.getEdgeCount(OntProperty.PROVENANCE) > 1) {
				buildComplexType1(writer, vertex);
			} else if (vertex.getFirstEdge(OntProperty.USES, OntClass.ENTITY) == null) {
				buildComplexType2(writer, vertex);
			} else {
				buildComplexType3(writer, vertex);
			}
		}

		writer.append("</" + XS_SCHEMA + ">\n");

	}

	/**
	 * Writes one xs:sequence per PROVENANCE edge inside an xs:choice, so each distinct child
	 * combination recorded for the element becomes one allowed content model.
	 */
	private void buildComplexType1(Writer writer, Vertex vertex) throws Exception {
		writer.append("\n");
		writer.append("    <" + XS_COMPLEX_TYPE + " name=\"" + getTypeName(vertex.getBaseName())
				+ "\">\n");
		writer.append("        <" + XS_CHOICE + ">\n");
		for (Edge edge : vertex.getEdges(OntProperty.PROVENANCE)) {
			writer.append("          <" + XS_SEQUENCE + ">\n");
			buildElementArray(edge.getTargetVertex(), writer, "           ");
			writer.append("          </" + XS_SEQUENCE + ">\n");
		}
		writer.append("        </" + XS_CHOICE + ">\n");
		setAttributes(writer, vertex);
		writer.append("    </" + XS_COMPLEX_TYPE + ">\n");
	}

	private void buildComplexType2(Writer writer, Vertex vertex) throws IOException {
		// Omit provenance vertices unless building the full validation schema, and omit
		// "/complexTypes"
		if(((_fullValidationSchema==true) || vertex.getType() != OntClass.PROVENANCE) && (vertex.getBaseName().startsWith("/")==false)) {
			writer.append("\n");
			writer.append("    <" + XS_COMPLEX_TYPE + " name=\"" + getTypeName(vertex.getBaseName())
					+ "\">\n");
			setAttributes(writer, vertex);
			writer.append("    </" + XS_COMPLEX_TYPE + ">\n");
		}
	}

	/**
	 * Outside full validation mode the name is returned with each '/' turned into '-'. In full
	 * validation mode the text after the last '/' is used, and a clash with an alias taken by
	 * another name gets the first free numeric suffix: if a/item already took item, then b/item
	 * becomes item-1 and c/item becomes item-2. The result is cached in _typeMap, so a repeated
	 * name gets the same alias.
	 */
	private String getTypeName(String name) {
		String alias = name;
		if (_fullValidationSchema==true) {
			if (_typeMap.get(alias) != null) {
				alias = _typeMap.get(alias);
			} else {
				if (alias.contains("/")) {
					alias = StringUtilities.substringAfterLast(alias, "/");
				}
	
				if (_aliasMap.get(alias) == null) {
					_typeMap.put(name, alias);
					_aliasMap.put(alias, name);
				} else {
					int suffix = 0;
					String temp = alias;
					while (_aliasMap.get(temp) != null) {
						temp = alias.concat("-" + ++suffix);
					}
	
					alias = temp;
					_typeMap.put(name, alias);
					_aliasMap.put(alias, name);
				}
			}
		}
		return alias.replace('/', '-');
	}

	/**
	 * The choice is written with minOccurs 0 and maxOccurs unbounded, so child elements may appear
	 * in any order and number.
	 */
	private void buildComplexType3(Writer writer, Vertex vertex) throws Exception {
		// Omit Root
		if(((_fullValidationSchema==true) || vertex.getType()!=OntClass.PROVENANCE) && (vertex.getBaseName().startsWith("/")==false)) {
			writer.append("\n");
			writer.append("    <" + XS_COMPLEX_TYPE + " name=\"" + getTypeName(vertex.getBaseName())
					+ "\">\n");
			writer.append("         <" + XS_CHOICE + "  minOccurs=\"0\" maxOccurs=\"unbounded\" >\n");
			buildElementArray(vertex, writer, "        ");
			writer.append("         </" + XS_CHOICE + ">\n");
			setAttributes(writer, vertex);
			writer.append("    </" + XS_COMPLEX_TYPE + ">\n");
		}
	}

	/**
	 * Writes one xs:element per USES edge of vertex, typed by getTypeName of the target. In full
	 * validation mode the element name is the text after the first '/' of the target name, so
	 * order/item gives item; otherwise the target name is used as is. Other edge types are
	 * skipped, and a null edge is logged.
	 */
	private void buildElementArray(Vertex vertex, Writer writer, String indent) throws Exception {

		if (vertex != null) {

			Iterator<Edge> edgeIter = vertex.getEdgeIterator();

			while (edgeIter.hasNext()) {
				Edge edge = edgeIter.next();
				if (edge != null) {
					if (edge.getEdgeType() == OntProperty.USES) {
						String elementName = "";
						
						if(_fullValidationSchema==true) {
							elementName = StringUtilities.substringAfter(edge.getTargetBaseName(),"/");
						} else {
							elementName =edge.getTargetBaseName();
						}
						writer.append(indent + "   <" + XS_ELEMENT + " name=\"" + elementName + "\" type=\""
								+ getTypeName(edge.getTargetBaseName()) + "\" />\n");
					}
				} else {
					CoreLogger.error(" >>>> NULL Relation : " + vertex.getBaseName());
				}
			}
		}
	}

	/**
	 * In full validation mode a fixed list of optional string attributes is written for every
	 * type. Otherwise one optional string attribute is written per name that startElement stored
	 * in the vertex's ATTRIBUTES property.
	 */
	private void setAttributes(Writer writer, Vertex vertex) throws IOException {
		if(_fullValidationSchema==true) {
			writer.append("        <" + XS_ATTRIBUTE + " name=\"version\" type=\"xs:string\" use=\"optional\"/>\n");
			writer.append("        <" + XS_ATTRIBUTE + " name=\"id\" type=\"xs:string\" use=\"optional\"/>\n");
			writer.append("        <" + XS_ATTRIBUTE + " name=\"text\" type=\"xs:string\" use=\"optional\"/>\n");
			writer.append("        <" + XS_ATTRIBUTE + " name=\"type\" type=\"xs:string\" use=\"optional\"/>\n");
			writer.append("        <" + XS_ATTRIBUTE + " name=\"balanced\" type=\"xs:string\" use=\"optional\"/>\n");
			writer.append("        <" + XS_ATTRIBUTE + " name=\"keyword\" type=\"xs:string\" use=\"optional\"/>\n");
			writer.append("        <" + XS_ATTRIBUTE + " name=\"category\" type=\"xs:string\" use=\"optional\"/>\n");
		} else {
			
			for(String name : vertex.getPropertyArray(VertexProperty.ATTRIBUTES)) {
				writer.append("         <" + XS_ATTRIBUTE + " name=\"" +  name.trim() + "\" type=\"xs:string\" use=\"optional\" />\n");				
			}
		}
	}


	/**
	 * Creates a fresh in-memory graph with the /complexTypes vertex, which gathers every element
	 * vertex through CONTAINS edges. It then pushes /root so that a document's first element has a
	 * parent.
	 */
	private void init() {
		_graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX,
				"SCHEMA");
		_complexTypes = _graph.findOrCreateVertex(OntClass.ENTITY, "/complexTypes");
		_stack.push(_graph.findOrCreateVertex(OntClass.ENTITY, "/root"));
	}

	/**
	 * The stack depth is saved before parsing and restored in finally, so a document that fails
	 * part way leaves none of its open elements on the stack for the next parse.
	 */
	public synchronized void parse(File file) throws ParserConfigurationException, SAXException,
			IOException {

		SAXParserFactory parserFactory = parserFactoryLocal.get();
		
		SAXParser parser = parserFactory.newSAXParser();
		int depth = _stack.size();
		try {
			parser.parse(file, this);
		} finally {
			_stack.setSize(depth);
		}
	}

	/**
	 * Finds or creates the PROVENANCE vertex matching the USES edges vertex has now. The first one
	 * is named after the base name plus _provenance. If one exists, the recorded provenances are
	 * compared in edge order and the first match is reused. If none match, a new one is made with
	 * suffix _n, where n is the count of existing provenances, e.g. item_provenance_2 when two
	 * exist. The loop in between only prints when DEBUG is set.
	 */
	private Vertex setProvenance(Vertex vertex) throws Exception {
		Vertex result = _graph.findVertex(OntClass.PROVENANCE, vertex.getBaseName().concat(
				"_provenance"));
		Edge[] relType = vertex.getEdges(OntProperty.USES);
		if (result == null) {
			result = defineProvenance(vertex, relType, "");
		} else {

			Vertex vertexProvenanceList[] = getProvenanceList(vertex);
			result = null;
			for (Vertex provenance : vertexProvenanceList) {
				if (matchProvenance(provenance, relType) == true) {
					result = provenance;
					break;
				}
			}

			if (result == null && relType != null) {
				// DEBUG CODE
				int index = 0;
				for (Vertex provenance : getProvenanceList(vertex)) {
					// DEBUG CODE
					if (provenance.getEdgeCount(OntProperty.USES) == relType.length) {
						debugPrint("       ++++++++++ " + provenance.getBaseName() + " ["
								+ provenance.getEdgeCount(OntProperty.USES) + "," + relType.length
								+ "]");
						for (Edge edge : provenance.getEdges(OntProperty.USES)) {
							String provenanceTarget = edge.getTargetBaseName();
							String relTarget = "--";
							if (index < relType.length) {
								relTarget = relType[index].getTargetBaseName();
							}
							debugPrint(provenanceTarget + " -- \t" + relTarget);
						}
					}
					index++;
				}
				// DEBUG CODE
				result = defineProvenance(vertex, relType, "_" + vertexProvenanceList.length);
			}
		}
		return result;
	}

	private void debugPrint(String string) {
		if (DEBUG) {
			CoreLogger.println(string);
		}
	}

	/**
	 * Links vertex to the found or created provenance vertex and copies each given edge onto it
	 * with the same type and target, capturing the child list as it is at this moment.
	 */
	private Vertex defineProvenance(Vertex vertex, Edge[] relType, String postfix) throws Exception {
		Vertex result = _graph.findOrCreateVertex(OntClass.PROVENANCE, vertex.getBaseName().concat(
				"_provenance").concat(postfix));
		vertex.addEdge(OntProperty.PROVENANCE, result);
		for (Edge edge : relType) {
			Vertex vertexTarget = edge.getTargetVertex();
			result.addEdge(edge.getEdgeType(), vertexTarget);
		}
		return result;
	}

	/**
	 * Lists match only when they have the same length and the same target base names position by
	 * position, so the same children in another order count as a different provenance.
	 */
	private boolean matchProvenance(Vertex provenance, Edge[] relType) throws Exception {
		boolean result = false;
		if (provenance != null) {
			result = true;
			Edge[] relProvenance = provenance.getEdges(OntProperty.USES);
			result = relProvenance.length == relType.length;
			if (result == true) {
				for (int index = 0; index < relProvenance.length; index++) {
					if (relProvenance[index].getTargetBaseName().compareTo(
							relType[index].getTargetBaseName()) != 0) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Collects the targets of the PROVENANCE edges of vertex in edge order; setProvenance uses the
	 * array length as the suffix for a new provenance.
	 */
	private Vertex[] getProvenanceList(Vertex vertex) throws Exception {
		Edge rels[] = vertex.getEdges(OntProperty.PROVENANCE);
		int count = 0;
		for (Edge edge : rels) {
			count++;
		}

		Vertex provList[] = new Vertex[count];
		int index = 0;
		for (Edge edge : rels) {
			Vertex vertexTarget = edge.getTargetVertex();
			provList[index] = vertexTarget;
			index++;
		}
		return provList;
	}

	/**
	 * Event Handler
	 */
	@Override
	public synchronized void startElement(String uri, String localName, // localName
			String qName, // QName
			Attributes attributes) throws SAXException {

		// In full validation mode the key is the parent's last segment plus '/' plus qName, e.g.
		// item inside order gives order/item; otherwise it is qName alone, so same-named elements
		// under different parents share one vertex.
		String xpath = getXPath(qName);

		try {
			Vertex vertex = _graph.findOrCreateVertex(OntClass.ENTITY, xpath);
			for (int index = 0; index < attributes.getLength(); index++) {
				vertex.addProperty(VertexProperty.ATTRIBUTES, attributes.getQName(index));
			}

			// The stack top is the enclosing element's vertex, or /root for a document's first
			// element.
			Vertex vertexParent = _stack.lastElement();

			if (vertexParent != null) {
				// Every element vertex is linked from /complexTypes, and save's XML output follows
				// these CONTAINS edges.
				_complexTypes.addEdge(OntProperty.CONTAINS, vertex);
				vertexParent.addEdge(OntProperty.USES, vertex);
				_stack.push(vertex);
			}
		} catch (Exception e) {
			CoreLogger.error(e);
		}
	}

	private String getXPath(String name) {
		String result = name;
		
		if(this._fullValidationSchema==true) {
			Vertex vertexParent = _stack.lastElement();
			result = name;
			if(vertexParent!=null) {
				String parentName = getParentName(vertexParent);
				result = parentName.concat("/").concat(name);					 
			}
		}
		
		return result;
	}

	/**
	 * Only the last segment of the parent's name is kept, so keys stay two levels deep: item under
	 * shop/order becomes order/item.
	 */
	private String getParentName(Vertex vertexParent) {
		String result = vertexParent.getBaseName();
				
		if(result.contains("/")) {
			result = StringUtilities.substringAfterLast(result, "/");
		}
		
		return result;
	}
	

	@Override
	public synchronized void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Pops the vertex pushed by the matching startElement; its USES edges now include this
		// occurrence's children. Errors are logged rather than thrown, so parsing continues.
		Vertex vertex = _stack.pop();

		try {
			setProvenance(vertex);
		} catch (Exception e) {
			CoreLogger.error(e);
		}

	}

	public static SchemaExtractor getInstance() {
		return _this;
	}

	/**
	 * Replaces the graph with a fresh one from init and pushes its /root vertex onto the stack.
	 */
	public synchronized void clear() {
		init();
	}

}
