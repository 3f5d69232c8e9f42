/*
 * Finds the schema definitions that a graph vertex depends on. A VertexWalker starting at the
 * vertex follows edges chosen by vertex type and yields edge triples. Each triple's target base
 * name is split at "." into a schema name and an element name, and is resolved to an element from
 * the file schemaDir/<schema>.xsd. Loaded documents are cached in _schemaMap, so repeated names
 * reuse one parsed document, including any attribute written onto its elements. The result array
 * lines up with the triples and holds null where a schema or element could not be found.
 */
package com.midadex.framework.schema;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.walker.AbstractVertexWalkSelector;
import com.midadex.framework.vertex.walker.VertexWalker;
import com.midadex.framework.vertex.walker.WalkerContent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class XMLSchemaFinder extends XMLSchemaBase {

    public XMLSchemaFinder(ASTDocument xsd) {
        super(null);
    }

    /**
     * Parsed schemas keyed by canonical path; only successful loads are stored, so a file that
     * failed to open is tried again on the next request.
     */
    private HashMap<String, ASTDocument> _schemaMap = new HashMap<String, ASTDocument>();

    /**
     * Returns an empty array for a null start vertex; otherwise it returns one entry per edge
     * triple reached from it.
     */
    public ASTElement[] getDependentCompondTypes(Vertex vertexStart, String schemaDir)
            throws IOException, ParserConfigurationException, SAXException {
        ASTElement[] result = new ASTElement[0];
        if (vertexStart != null) {
            VertexTriple[] triples = getEdgeTriples(vertexStart);
            result = getEdgeComplexTypes(triples, vertexStart, schemaDir);
        }
        return result;
    }

    private ASTElement[] getEdgeComplexTypes(VertexTriple[] triples, Vertex vertexStart, String schemaDir)
            throws IOException, ParserConfigurationException, SAXException {
        ASTElement[] result = new ASTElement[0];
        // With no triples, the empty array is returned and only an info message is logged.
        if (triples.length == 0) {
            CoreLogger.info("findInheritedVariables/no path found to  : " + vertexStart);
        } else {
            ASTDocument xsd = null;
            String compoundType, schemaName, complexType;
            result = new ASTElement[triples.length];
            for (int p = 0; p < triples.length; p++) {
                // The target name has the form schema.element; for example, A.B loads A.xsd and
                // looks for an element named B.
                compoundType = triples[p].getTargetBaseName();
                schemaName = StringUtilities.substringBefore(compoundType, ".");
                complexType = StringUtilities.substringAfter(compoundType, ".");
                xsd = retrieveXMLSchema(schemaName, schemaDir);
                result[p] = retrieveCompoundType(xsd, complexType);
                if (result[p] != null) {
                    // Tags the found element with its full name inside the cached document, so
                    // later calls for the same schema see the tag too.
                    result[p].setAttribute("vi:internal-name", compoundType);
                }
            }
        }
        return result;
    }

    private VertexTriple[] getEdgeTriples(Vertex vertexStart) {
        // The anonymous selector decides which edges the walk may follow from each vertex and
        // where it stops.
        VertexWalker vertexWalker = new VertexWalker(new AbstractVertexWalkSelector() {

            @Override
            public void setStack(WalkerContent stackWrapper) {
            }

            @Override
            public Edge[] getRelatonships(Vertex vertex) {
                Edge[] result = null;
                // Compound types follow REFERENCES, variables follow assignment, extension,
                // definition and calculation edges, fields follow only calculation edges, and any
                // other vertex type gets null.
                if (vertex.getType() == OntClass.COMPOUNDTYPE) {
                    result = vertex.getEdges(OntProperty.REFERENCES);
                } else if (vertex.getType() == OntClass.VARIABLE) {
                    result = vertex.getEdgeList(OntProperty.ASSIGNED_TO,
                            OntProperty.EXTENDED_BY,
                            OntProperty.DEFINES,
                            OntProperty.DEFINED_BY,
                            OntProperty.VALUE_CALCULATED_BY,
                            OntProperty.CALCULATES_VALUE_OF);
                } else if (vertex.getType() == OntClass.FIELD) {
                    result = vertex.getEdgeList(
                            OntProperty.VALUE_CALCULATED_BY,
                            OntProperty.CALCULATES_VALUE_OF);
                }
                return result;
            }

            @Override
            public VertexWalkerStatus setWalkerStatus(Vertex vertex) {
                VertexWalkerStatus result = VertexWalkerStatus.CONTINUE;
                // Every vertex continues the walk except a field that has one of the two
                // calculation edges, which returns STOP_CURRENT_WALK.
                if (vertex.getType() == OntClass.FIELD) {
                    if (vertex.getFirstEdge2(OntProperty.CALCULATES_VALUE_OF, OntProperty.VALUE_CALCULATED_BY) != null) {
                        result = VertexWalkerStatus.STOP_CURRENT_WALK;
                    }
                }
                return result;
            }
        }, vertexStart);

        return vertexWalker.getEdgeTriples();
    }

    public ASTDocument retrieveXMLSchema(String schemaName, String schemaDir) throws IOException {
        // The cache key is the canonical path, so different spellings of the same directory map to
        // one entry. getCanonicalFile can throw IOException, which is outside the try and reaches
        // the caller.
        File file = new File(schemaDir + "/" + schemaName + ".xsd");
        ASTDocument result = _schemaMap.get(file.getCanonicalFile().toString());
        if (result == null) {
            try {
                InputStream isCopybook = FileUtilities.getByteArrayInputStream(file, "UTF-8", "UTF-8");
                if (isCopybook != null) {
                    result = new ASTDocument(isCopybook);
                    _schemaMap.put(file.getCanonicalFile().toString(), result);
                }
            } catch (Throwable e) {
                CoreLogger.warning("retrieveXMLSchema/Open error : " + file.getCanonicalPath());
            }
        }
        return result;
    }

    public ASTElement retrieveCompoundType(ASTDocument xsd, String name)
            throws IOException, ParserConfigurationException, SAXException {

        ASTElement result = null;
        try {
            // A null document, such as one from a failed retrieveXMLSchema, gives null.
            if (xsd == null) {
                return result;
            }
            // Scans every element in document order. A match for which getParent("choice") gives a
            // node returns that node at once; otherwise the last matching element found is kept.
            for (ASTElement elem : xsd.getDescendantsOrSelf("element")) {
                if (elem.getAttribute("name").equals(name)) {
                    if (elem.getParent("choice")!=null) {
                        result = elem.getParent("choice");
                        break;
                    } else {
                        result = elem;
                    }
                }
            }
        } catch (Throwable e) {
            CoreLogger.captureException(e);
        }
        return result;
    }
}
