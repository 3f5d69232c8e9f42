/*
 * Rebuilds a Graph from the RDF/XML form as a SAX handler. startElement dispatches on namespace: a
 * midadex element either finds or creates a vertex, which becomes _lastVertex, the subject for the
 * elements that follow, or sets a trace on it; an edge element becomes a relation from
 * _lastVertex; rdfs:label switches into description mode, where characters collect text and nested
 * elements build an ASTElement fragment that endElement unwinds. A relation whose target has not
 * been loaded yet is queued across five parallel lists at one shared index, and endDocument
 * creates it once every vertex exists. Parse state is held in fields and never reset, so each
 * document needs its own loader.
 */
package com.midadex.framework.vertex.persistence.rdf;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.StereoType;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.RelationProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.impl.GraphImpl;
import com.midadex.framework.vertex.impl.VertexTraceDataImpl;
import com.midadex.framework.vertex.impl.VertexTraceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class VertexLoader extends DefaultHandler implements CoreConstants
{
	private enum TextState
	{
		DESCRIPTION,
		NONE;
	}
	
	/**
	 * DESCRIPTION while inside an rdfs:label; characters only collects text in that state.
	 */
	private TextState _text2Read = TextState.NONE;
	/**
	 * Label text gathered so far; null when nothing has been collected.
	 */
	private String _textDesc = null;
	/**
	 * Vertex that following edge and trace elements attach to; it stays set until another vertex
	 * element with an rdf:ID replaces it.
	 */
	private Vertex _lastVertex = null;
	private final Graph _graph;
	
	/**
	 * These five lists are kept in step: index i in each describes the same pending relation, so
	 * they must always be appended together.
	 */
	private final ArrayList<Vertex> _vertexReference;
	private final ArrayList<String> _targetReference;
	private final ArrayList<GraphTrace> _traceReference;
	private final ArrayList<OntProperty> _targetType;
	private final ArrayList<Map<RelationProperty, String>> _relationProperties;
	
	/**
	 * Current node of the XML fragment being built inside a label; null when no fragment is open.
	 */
	private ASTElement _xmlFragement = null;
	
	public VertexLoader(final Graph graph) {
		_vertexReference = new ArrayList<Vertex>();
		_targetReference = new ArrayList<String>();
		_traceReference = new ArrayList<GraphTrace>();
		_targetType = new ArrayList<OntProperty>();
		_relationProperties = new ArrayList<Map<RelationProperty, String>>();
		_graph = graph;
	}
	
	/**
	 * The stream is closed whether or not parsing succeeds; a failure to close is thrown as
	 * TaskException and replaces any exception coming from parse.
	 */
	public void loadContent(final InputStream inputStream) {
		try {
			parse(inputStream);
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch(final IOException ex) {
					throw new TaskException(ex);
				}
			}
		}
	}
	
	public void parse(final InputStream inputStream) {
		// Use an instance of ourselves as the SAX event handler
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// Needed because startElement and endElement match on namespace URI and local name, which
		// a parser that is not namespace-aware leaves empty.
		factory.setNamespaceAware(true);
		// keep external entities and DTDs from being resolved
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch(final ParserConfigurationException | SAXException e) {
			// If the parser does not support one of these features, the exception is only logged
			// and parsing goes ahead without it.
			CoreLogger.captureException(e);
		}
		
		try {
			SAXParser saxParser;
			saxParser = factory.newSAXParser();
			if(inputStream != null) {
				
				try {
					// Passing this as the handler routes the SAX callbacks below into the graph.
					saxParser.parse(inputStream, this);
				} catch(final IOException e) {
					CoreLogger.captureException(e);
				} catch(SAXParseException e) {
					CoreLogger.error("RDF Parse Error/  " + e.getMessage());
					CoreLogger.error("RDF Parse Error/ Line Number = " + e.getLineNumber());
					throw new TaskException(e);
				}
				
			} else {
				CoreLogger.info("VertexLoader.parse/no input provided");
			}
		} catch(final ParserConfigurationException e) {
			CoreLogger.captureException(e);
		} catch(final SAXException e) {
			CoreLogger.info("VertexLoader.parse/no input available");
		}
	}
	
	@Override
	public void endDocument() {
		// Every queued relation is retried now that all vertices exist; if the target is still
		// missing, createRel returns null, processRelationProperties ignores it, and that relation
		// is dropped without a message.
		for(int index = 0; index < _vertexReference.size(); index++) {
			final Vertex sourceVertex = _vertexReference.get(index);
			final String targetRef = _targetReference.get(index);
			final GraphTrace traceRef = _traceReference.get(index);
			final OntProperty ontProp = _targetType.get(index);

			final Map<RelationProperty, String> relPropMap = _relationProperties.get(index);			
			final Edge edge = createRel(sourceVertex, ontProp, targetRef, traceRef);
			
			processRelationProperties(relPropMap, edge );
		}
	}
	
	@Override
	public void characters(final char[] ch, final int start, final int length) {
		
		// SAX may deliver one text node in several chunks, so chunks are appended instead of
		// replacing the text.
		if(_text2Read == TextState.DESCRIPTION) {
			if(_textDesc == null) {
				_textDesc = String.copyValueOf(ch, start, length);
			} else {
				_textDesc = _textDesc + String.copyValueOf(ch, start, length);
			}
		}
	}
	
	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
		try {
			if(uri.compareTo("http://com.midadex/edge#") == 0) {
				processRelation(localName, attributes);
			} else if(uri.compareTo("http://com.midadex/midadex#") == 0) {
				// A trace element applies to the most recently started vertex element.
				if(localName.compareTo("trace") == 0) {
					_lastVertex.setTrace(new VertexTraceImpl(attributes.getValue("id")));
				} else {
					_lastVertex = createVertex(localName, attributes);
				}
			} else if(uri.compareTo("http://www.w3.org/2000/01/rdf-schema#") == 0 && localName.compareTo("label") == 0) {
				_text2Read = TextState.DESCRIPTION;
			} 
			else if(_text2Read == TextState.DESCRIPTION) {
				if(_xmlFragement == null) {
					final ASTDocument dom = new ASTDocument(qName);
					_xmlFragement = dom.getDocumentElement();
				} else {
					_xmlFragement = _xmlFragement.createAndAppend(qName);
				}
				
				for(int p = 0; p < attributes.getLength(); p++) {
					_xmlFragement.setAttribute(attributes.getQName(p), attributes.getValue(p));
				}
			}
		} catch(final Exception ex) {
			CoreLogger.error(ex);
		}
	}
	
	private void processRelation(final String localName, final Attributes attributes) {
		// The target ID is the text after "#" in rdf:resource, matching the "#name" form the
		// serializer writes.
		final String targetID = StringUtilities.substringAfter(attributes.getValue("rdf:resource"), "#");
		final String traceText = attributes.getValue("edge:trace");
		GraphTrace trace = null;
		if(traceText != null) {
			try {
				// A trace containing ".." is parsed as a data trace, any other as a plain trace;
				// if parsing fails, the error is logged and the edge is created without a trace.
				if(traceText.contains("..")) {
					trace = new VertexTraceDataImpl(traceText);
				} else {
				trace = new VertexTraceImpl(traceText);
				}
			} catch(final Exception ex) {
				CoreLogger.error(ex.getMessage());
			}
		}
		
		final OntProperty ontProp = OntProperty.getEnum(localName);		
		final Map<RelationProperty, String> relPropMap = getRelationProperties(attributes);

		// The edge is created at once when the target already exists; e.g. if vertex A refers to B
		// and B appears later in the document, createRel returns null here and the relation is
		// queued for endDocument.
		final Edge edge = createRel(_lastVertex, ontProp, targetID, trace);
		if(edge == null) {
			_vertexReference.add(_lastVertex);
			_targetReference.add(targetID);
			_traceReference.add(trace);
			_targetType.add(ontProp);
			_relationProperties.add(relPropMap);
			

		} else {
			
			processRelationProperties(relPropMap, edge);

		}
	}
	
	private void processRelationProperties(Map<RelationProperty, String> relPropMap, Edge edge ) {
                			 
		// A null map or a null edge makes this a no-op, which is what happens to queued relations
		// whose target never appears.
		if( relPropMap != null && edge != null ) {
			
			for( RelationProperty relProp : relPropMap.keySet() )
			{
				edge.setProperty(relProp, relPropMap.get(relProp));
			}
			
		}
	}
	
	private Map<RelationProperty, String> getRelationProperties(final Attributes attributes) {
		
		Map<RelationProperty, String> retMap = new HashMap<RelationProperty, String>();
		String value = null, name = null;
		
		for(int index = 0; index < attributes.getLength(); index++) {
			name = attributes.getQName(index);
			// The five-character "edge:" prefix is stripped so prefixed and bare attribute names
			// both match; only names that RelationProperty recognises are kept.
			if(name.startsWith("edge:")) {
				name = name.substring(5);
			}
			
			// Hold until the Edge has been created, then add properties.
			if(RelationProperty.hasEnum(name)) {
				value = attributes.getValue(index);
				
				retMap.put(RelationProperty.getEnum(name), value);
			}
		}
		
		return retMap;
	}
	
	@Override
	public void endElement(final String uri, final String localName, final String name) throws SAXException {
		
		// Nothing happens here outside a label, so closing vertex and edge elements needs no
		// handling.
		if(_text2Read == TextState.DESCRIPTION) {
			if(_xmlFragement != null) {
				
				// Closing the fragment root stores the serialized fragment as an XML description
				// keyed by its id attribute; for "display-text", the collected text becomes the
				// root's text first and is then cleared.
				if(_xmlFragement.getParent() == null) {
					final String type = _xmlFragement.getAttribute("id");
					if (type.equals("display-text")){
						_xmlFragement.setText(_textDesc);
						_textDesc = null;
					}
					_lastVertex.setXMLDescription(type, _xmlFragement .serialize());
					_xmlFragement = null;
				} else {
					_xmlFragement = _xmlFragement.getParent();
				}
				
			} else if(uri.compareTo("http://www.w3.org/2000/01/rdf-schema#") == 0 && localName.compareTo("label") == 0) {
				// With no fragment open, closing rdfs:label stores the collected text, trimmed, as
				// the plain description and leaves description mode.
				if(_textDesc != null) {
					try {
						_lastVertex.setDescription(_textDesc.trim());
					}
					catch(Exception noDocNode) {
						CoreLogger.captureException(noDocNode);
					}
					_textDesc = null;
				}
				
				_text2Read = TextState.NONE;
			}
		}
	}
	
	/**
	 * Returns null when the source is null, when no vertex has the internal name targetId, or when
	 * adding the relation throws; the cast is inside the try, so a graph that is not a GraphImpl
	 * makes each lookup log and return null.
	 */
	private Edge createRel(final Vertex target1, final OntProperty ontProp, final String targetId, final GraphTrace trace) {
		Edge relation = null;
		
		if(target1 != null) {
			Vertex target = null;
			
			try {
				target = ((GraphImpl)_graph).findVertexByInternalName(targetId);
			} catch(Exception ex) {
				CoreLogger.captureException(ex);
			}
			
			if(target != null) {
				try {
					relation = target1.addTracedRel(ontProp, target, trace);
				} catch(final Exception ex) {
					CoreLogger.captureException(ex);
				}
			}
		}
		
		return relation;
	}
	
	/**
	 * Without an rdf:ID the current vertex is returned unchanged; findOrCreateVertex makes a
	 * repeated ID reuse the same vertex. Every midadex-namespace attribute except stereotype
	 * becomes a vertex property, and one that raises NotImplementedException is skipped with a
	 * warning.
	 */
	private Vertex createVertex(final String localName, final Attributes attributes) throws Exception {
		final String id = attributes.getValue("rdf:ID");
		Vertex vertex = _lastVertex;
		
		if(id != null) {
			final String stereoType = attributes.getValue("midadex:stereotype");
		
			vertex = _graph.findOrCreateVertex(OntClass.getEnum(localName), id);
		
			if(stereoType != null) {
				vertex.setStereoType(StereoType.getEnum(stereoType));
			}
			
			for(int i = 0; i < attributes.getLength(); i++) {
				if(attributes.getURI(i).compareTo("http://com.midadex/midadex#") == 0 && attributes.getLocalName(i).compareTo("stereotype") != 0) {
					
					try {
						vertex.addProperty(VertexProperty.getEnum(attributes.getLocalName(i)), attributes.getValue(i));
					} catch(final NotImplementedException e) {
						CoreLogger.println("***** WARNING - RDF Document contains extended features");
					}
				}
			}
		}
		
		return vertex;
	}
}
