/*
 * Abstract base for a graph of typed vertices. Subclasses supply storage through the abstract
 * create, find, exists, clear and iterator hooks; this class builds lookup, import, validation,
 * sequence restructuring, boundary extraction, layout and serialization on top of them. Vertex IDs
 * are namespaced by prefixing the type name and a dot, and the typed findVertex and
 * findVertexIgnoreCase methods return null for inactive vertices, so deactivation acts as removal
 * for lookups while findOrCreateVertex revives such vertices blank. An optional
 * CustomVertexValidation, loaded by initalize from a CUSTOMVIEW vertex, restricts which types may
 * be created and which edges may be added by cardinality.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexCharacteristics;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.constants.VertexSortType;
import com.midadex.framework.enumeration.Cardinality;
import com.midadex.framework.enumeration.GraphCacheWriteMode;
import com.midadex.framework.enumeration.RelationProperty;
import com.midadex.framework.enumeration.ReportingStatus;
import com.midadex.framework.enumeration.VertexFieldConstraint;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.trace.TraceLogger;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.OntologyUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.utilities.graphml.GraphUtils;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.HyperlinkGenerator;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexBehaviour;
import com.midadex.framework.vertex.VertexSet;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.exception.FatalTaskException;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.exception.VertexInvalidActionException;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.ontology.OntTriple;
import com.midadex.framework.vertex.persistence.rdf.RDFSerializer;
import com.midadex.framework.vertex.persistence.rdf.XMLSerializer;
import com.midadex.framework.vertex.persistence.rdf.XMLTokenSerializer;
import com.midadex.framework.vertex.validation.CustomVertexValidation;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.text.StringEscapeUtils;
import org.xml.sax.SAXException;

public abstract class GraphImpl implements Graph, VertexCharacteristics, CoreConstants {

    /**
     * Read-cache threshold held per instance; it starts at 50000 and is replaced by
     * setCacheThreshold.
     */
    protected int _CACHE_READ_THRESHOLD = 50000;
    
    /**
     * Static, so this factor is shared by every instance of every subclass in the JVM rather than
     * held per graph.
     */
    protected static int _CACHE_READ_TO_WRITE_SIZE_FACTOR = 5;
    
    /**
     * Static like the size factor: calling setCacheLazyWrite on any one graph changes the
     * lazy-write flag that isCacheLazyWrite reports for all graphs.
     */
    protected static boolean _CACHE_READ_LAZYWRITE = false;
    
    /**
     * Identity of the graph, returned by getFieldID and toString and used alone by equals and
     * hashCode. The constructor rejects null before assigning, so after construction this never
     * holds null.
     */
    private String _fieldID = "UNKNOWN";

    /**
     * Task support used for error reporting, for example by toRDF(Writer) when handed a null
     * writer; it may be null, in which case the constructor only logs a warning.
     */
    private final ITaskSupport support;
    
    /**
     * Convenience constructor with no task support; the delegate logs the null-support warning and
     * applies the field ID check.
     */
    public GraphImpl(String fieldID) {

        this(fieldID, null);
        
    }

    public GraphImpl(String fieldID, ITaskSupport support) {

        // A missing support object is tolerated with a warning rather than rejected.
        if (support == null) {
            CoreLogger.showWarning("Graph/Support Object is NULL", fieldID);
        }

        this.support = support;
        
        // equals, hashCode and toString all dereference the field ID, so a null ID is rejected
        // here with a TaskException.
        if (fieldID == null) {
            throw new TaskException("Vertex Field Name May Not Be NULL!!");
        }
        // The ID is stored as given, so it matches the key GraphContainer registers it under.
        this._fieldID = fieldID;

    }

    @Override
    public ITaskSupport getSupport() {

        return this.support;
    }

    /**
     * Keys are base names in sorted order; getVertexList has already dropped inactive vertices.
     * Two vertices with the same base name but different positions in the list collapse to one
     * entry, the one visited later winning because put overwrites.
     */
    @Override
    public SortedMap<String, Vertex> buildSortedVertexMap(final OntClass occ) {
    
        final SortedMap<String, Vertex> map = new TreeMap<String, Vertex>();
        for (Vertex v : getVertexList(occ)) {
            map.put(v.getBaseName(), v);
        }
        return map;
    }

    /**
     * Same construction as buildSortedVertexMap but in a HashMap with no key order; duplicate base
     * names again keep the last vertex seen.
     */
    @Override
    public Map<String, Vertex> buildUnsortedVertexMap(final OntClass occ) {

        final Map<String, Vertex> map = new HashMap<String, Vertex>();
        for (Vertex v : getVertexList(occ)) {
            map.put(v.getBaseName(), v);
        }
        return map;
    }

    /**
     * Vertices awaiting a write; wrapped as a synchronized set so that adds and removes from
     * several threads do not corrupt it. deactivateAllVerteces empties it after its flush.
     */
    protected final Set<Vertex> _dirtySet = Collections.synchronizedSet(new HashSet<Vertex>());

    /**
     * Behaviours run by applyBehaviour in insertion order. Copy-on-write, so a reader indexing
     * into the list is not disturbed by another thread adding to it; addBehaviour keeps entries
     * unique by equals.
     */
    private final List<VertexBehaviour> _vertexFieldBehaviours = new CopyOnWriteArrayList<>();
    
   /**
    * Off until activateClusterValidation sets it; nothing in this class sets it back to false.
    */
   private final AtomicBoolean _isClusterValidationActive = new AtomicBoolean();
 
   /**
    * Cache behind getLayoutGrid: buildLayoutGrid clears and refills it, and getLayoutGrid rebuilds
    * only when it is empty, so later graph changes show only after buildLayoutGrid runs again.
    */
   private final List<List<Vertex>> layoutGrid = new ArrayList<List<Vertex>>();

    /**
     * Looks up the CUSTOMVIEW vertex named custom-vertex-validation and, when its CATEGORY
     * property also carries that value, loads the class named by its PATH property and
     * instantiates it through its no-argument constructor. Any reflective failure, such as an
     * unknown class, a missing constructor or a throwing constructor, is logged and leaves
     * _validator unchanged, so the graph carries on without custom validation.
     */
    @Override
    public void initalize() {

        Vertex vertex = findVertex(OntClass.CUSTOMVIEW, "custom-vertex-validation");

        if (vertex != null && vertex.testProperty(VertexProperty.CATEGORY, "custom-vertex-validation")) {

            String clazzName = vertex.getProperty(VertexProperty.PATH);
            CoreLogger.info("initalize/Loading Validation Class : " + clazzName);

            try {
                @SuppressWarnings("rawtypes")
                Class javaClass = Class.forName(clazzName);

                Object obj = javaClass.getDeclaredConstructor().newInstance();

                // Only a CustomVertexValidation is kept; an instance of any other class is logged
                // and discarded.
                if (obj instanceof CustomVertexValidation) {

                    this._validator = (CustomVertexValidation) obj;

                } else {

                    CoreLogger.error(clazzName + " is not instance of IFramework");

                }

            } catch (Exception e) {

                CoreLogger.error("initalize/" + e.getMessage());

            }
        }
    }

    /**
     * Null means no custom validation: isValidAddEdge then checks only cluster rules,
     * findOrCreateVertex accepts every type, and validate does nothing.
     */
    protected CustomVertexValidation _validator = null;

    @Override
    public CustomVertexValidation getValidator() {

        return this._validator;

    }

    /**
     * Checks a proposed edge first against the cluster rule and then, when a validator is set,
     * against the Cardinality the validator gives for the triple of source type, property and
     * target type. Each violation is passed to CoreLogger.throwWrapper; the false result set
     * beside it is returned only if that call returns normally.
     */
    @Override
    public boolean isValidAddEdge(Vertex sourceIn, OntProperty propIn, Vertex targetIn) {

        Vertex targetVertex = targetIn;
        OntProperty ontProperty = propIn;

        Vertex sourceVertex = sourceIn;

        // Local AtomicBoolean used as a mutable result holder; it is never shared outside this
        // call.
        final AtomicBoolean result = new AtomicBoolean(true);

        if (isInvalidCluster(sourceVertex, ontProperty, targetVertex)) {

            CoreLogger.throwWrapper(new TaskException(this.getFieldID()
                    + "Usage of Cluster is Restricted to Non-Functional Grouping Only \n" + sourceVertex.getName() + " <--> "
                    + ontProperty + " <--> " + targetVertex.getName() + "\n Source : " + sourceVertex + "\n Target : " + targetVertex));

        } else {

            if (_validator != null) {

                // Inverse properties are rewritten to their forward form with the two vertices
                // swapped, so the triple is always looked up forward: an inverse edge from B to A
                // is checked as the forward edge from A to B.
                if (OntologyUtilities.isInverseRelation(ontProperty)) {

                    ontProperty = OntProperty.getInverse(ontProperty);

                    Vertex temp = sourceVertex;
                    sourceVertex = targetVertex;
                    targetVertex = temp;

                }

                final OntProperty invProp = OntProperty.getInverse(ontProperty);

                final OntTriple triple = new OntTriple(sourceVertex.getType(), ontProperty, targetVertex.getType());

                // A null Cardinality means the validator does not list this triple, which is
                // treated as a violation in its own right.
                Cardinality value = _validator.getCardinality(triple);

                if (value == null) {

                    result.set(false);
                    throwReactiveConstraintViolation(sourceVertex, ontProperty, targetVertex, value, triple);

                } else if (!sourceVertex.contains(ontProperty, targetVertex) && !targetVertex.contains(invProp, sourceVertex)) {

                    // Reached only when neither this edge nor its inverse already links the pair,
                    // so re-adding an existing edge passes. With maxSourceCountOne, the target may
                    // have just one source of this source's type, detected through the target's
                    // first inverse edge toward that type.
                    if (value.maxSourceCountOne()) {

                        Edge invRel = targetVertex.getFirstEdge(invProp, sourceVertex.getType());

                        if (invRel != null) {

                            result.set(false);
                            throwReactiveConstraintViolation(sourceVertex, ontProperty, targetVertex, value, triple);

                        }
                    }

                    // With maxTargetCountOne, the source may have just one target of this target's
                    // type, so any existing forward edge of this property to that type is a
                    // violation.
                    if (value.maxTargetCountOne()) {

                        Edge edge = sourceVertex.getFirstEdge(ontProperty,
                                targetVertex.getType());

                        if (edge != null) {

                            result.set(false);
                            throwReactiveConstraintViolation(sourceVertex, ontProperty, targetVertex, value, triple);

                        }
                    }

                }
            }
        }

        return result.get();

    }

    /**
     * True only when cluster validation has been activated, either end is a CLUSTER, and the
     * property is neither CLUSTER_CONTAINS nor ASSIGNED_TO_CLUSTER; for example a CLUSTER linked
     * by CONTAINS to another vertex is invalid once validation is on.
     */
    private boolean isInvalidCluster(Vertex sourceVertex, OntProperty ontProperty, Vertex targetVertex) {

        boolean result = false;

        if (_isClusterValidationActive.get()) {

            if (sourceVertex.isType(OntClass.CLUSTER) || targetVertex.isType(OntClass.CLUSTER)) {

                result = !(ontProperty == OntProperty.CLUSTER_CONTAINS || ontProperty == OntProperty.ASSIGNED_TO_CLUSTER);

            }
        }
        
        return result;
        
    }

    /**
     * Storage hooks for subclasses. The public find and create methods of this class add type
     * prefixing, validation and activity checks around them.
     */
    protected abstract Vertex createVertex(OntClass ontClass, String name) throws Exception;

    @Override
    public abstract Iterator<Vertex> getIterator();

    /**
     * Receives the already prefixed ID from findOrCreateVertex; when the returned vertex is
     * inactive the caller wipes and reactivates it, so the hook may hand back inactive vertices.
     */
    protected abstract Vertex findOrCreateDerivedVertex(OntClass ontClass, String name) throws Exception;

    /**
     * Exact lookup by the full prefixed internal name; findVertexByInternalName wraps anything it
     * throws in a TaskException.
     */
    protected abstract Vertex derivedFind(String internalName) throws ClassNotFoundException, IOException;

    protected abstract Vertex derivedFindIgnoreCase(String internalName) throws ClassNotFoundException, IOException;

    protected abstract boolean derivedExists(String name);

    /**
     * Called by deactivateAllVerteces only after the vertices' edges are removed, the vertices
     * deactivated and the graph flushed.
     */
    protected abstract void clearVertexOfType(OntClass ontClass);

    /**
     * Serializes the whole graph as RDF, then flushes and closes the writer, so the caller's
     * writer cannot be used afterwards. Any serializer or I/O failure surfaces as an unchecked
     * TaskException.
     */
    @Override
    public void toRDF(final Writer writer) {

        if (writer != null) {

            RDFSerializer serializer;

            try {

                serializer = new RDFSerializer();

                serializer.serialize(this, writer);

                writer.flush();

                writer.close();

            } catch (Exception e) {

                throw new TaskException(e);

            }
        } else {

            // A null writer is reported through the task support object instead of being thrown.
            support.showError("Target Writer is NULL", "");

        }
    }

    /**
     * Unlike the one-argument form this neither flushes nor closes the writer, leaving both to the
     * caller; sort is handed to the serializer unchanged.
     */
    @Override
    public void toRDF(final Writer writer, boolean sort) {

        RDFSerializer serializer;

        try {

            serializer = new RDFSerializer();

            serializer.serialize(this, writer, sort);

        } catch (Exception e) {

            throw new TaskException(e);

        }
    }

    /**
     * Synchronized on the graph, so concurrent calls on one instance pass through the
     * find-or-create step one at a time. The ID is prefixed with the type name and a dot unless it
     * already starts with that: with a prefix P, "x" becomes "P.x" while "P.x" is kept as is.
     */
    @Override
    public synchronized Vertex findOrCreateVertex(final OntClass occ, final String vertexIDIn) {

        String vertexID = vertexIDIn;

        // The type restriction is tested first, so a disallowed type throws even when a vertex
        // with that ID already exists.
        if (_validator != null && !_validator.isValidType(occ)) {

            throwModuleNotAllowedException(occ);

        }

        // A null ID throws rather than creating a vertex under a null name.
        if (vertexID == null) {

            TraceLogger.showTrace("vertexID is NULL");

            throw new TaskException("findOrCreateVertex/Vertex ID may not be NULL");

        }

        if ((vertexIDIn.equals("javax.crypto.Cipher.ENCRYPT_MODE")) && (occ == OntClass.VARIABLE)) {

            int i = 1;

        }

        Vertex vertex = null;

        try {

            String targetID2 = vertexID;

            // getVertexPrefix logs and returns null for an unknown class; calling concat on that
            // null throws, and the catch below turns it into a logged error and a null return.
            final String prefix = getVertexPrefix(occ).concat(".");

            if (!targetID2.startsWith(prefix)) {

                targetID2 = prefix.concat(vertexID);

            }

            vertex = findOrCreateDerivedVertex(occ, targetID2);

            // An inactive vertex is reused rather than recreated: its properties and description
            // are wiped before activation, so it returns blank instead of carrying old data. Its
            // edges are not touched here.
            if (!vertex.isActive()) {

                for (VertexProperty prop : vertex.getProperties()) {

                    vertex.deleteProperty(prop);

                }

                vertex.setDescription(null);
                vertex.activate();

            }

        } catch (Exception e) {

            // Any failure here, including one from the storage hook, is logged and yields null, so
            // callers of this method receive null rather than an exception.
            CoreLogger.error("findOrCreateVertex :: " + e);

        }

        return vertex;

    }

    /**
     * Throws unconditionally; used both when a disallowed type is requested and when validate
     * finds a missing required link.
     */
    private void throwModuleNotAllowedException(OntClass ontClass) {

        throw new TaskException("findOrCreateVertex/Type Not Allowed in this graph : " + ontClass.getName());

    }

    /**
     * Builds the fatal cardinality message, naming the triple, both vertices and the cardinality,
     * and hands it to CoreLogger.throwWrapper, which decides whether control comes back.
     */
    private void throwReactiveConstraintViolation(final Vertex sourceVertex, final OntProperty ontProperty,
            final Vertex targetVertex, Cardinality value, final OntTriple triple) {

        CoreLogger.throwWrapper(
                new FatalTaskException(this.getFieldID()
                        + "Only one relationship of this type is allowed in this graph :\n" + " Triple = " + triple
                        + "\n" + sourceVertex.getName() + " <--> " + ontProperty + " <--> " + targetVertex.getName()
                        + " : cardinality : " + value + "\n Source : " + sourceVertex.getBaseName() + "\n Target : "
                        + targetVertex.getBaseName()));

    }

    /**
     * Returns OntClass.getName for the class and logs when that is null; callers append a dot to
     * this value to form the ID prefix.
     */
    public String getVertexPrefix(final OntClass classIn) {

        if (OntClass.getName(classIn) == null) {

            CoreLogger.error("Class Not Found : " + classIn);
        }

        return OntClass.getName(classIn);

    }

    /**
     * Exact lookup by the prefixed internal name with no activity filter; any Throwable from the
     * store, errors included, is rethrown wrapped in a TaskException.
     */
    public Vertex findVertexByInternalName(final String internalName) {

        Vertex vertex = null;

        try {

            vertex = derivedFind(internalName);

        } catch (Throwable e) {

            throw new TaskException(e);

        }

        return vertex;

    }

    /**
     * Case-insensitive counterpart of findVertexByInternalName, with the same wrapping of anything
     * thrown and again no activity filter.
     */
    public Vertex findVertexByInternalNameIgnoreCase(final String internalName) {

        Vertex vertex = null;

        try {

            vertex = derivedFindIgnoreCase(internalName);

        } catch (Throwable e) {

            throw new TaskException(e);

        }

        return vertex;

    }

    /**
     * Delegates to XMLSerializer with prop passed through; the writer is left open and exceptions
     * propagate unchanged.
     */
    @Override
    public void toXML(Writer writer, OntProperty prop) throws Exception {

        XMLSerializer serializer = new XMLSerializer();

        serializer.serialize(this, writer, prop);

    }

    @Override
    public String getFieldID() {

        return this._fieldID;

    }

    /**
     * Collects the targets of the vertex's edges whose type is exactly ontProperty and whose
     * target type is exactly ontClass, in edge iteration order, skipping edges with a null target.
     * Returns an empty array rather than null when nothing matches; inactive targets are not
     * filtered out.
     */
    public Vertex[] getDependentVertexMatchingClassAndRelation(final Vertex vertex, final OntClass ontClass,
            final OntProperty ontProperty) throws Exception {

        ArrayList<Vertex> returnList = new ArrayList<Vertex>();

        Iterator<Edge> relationIter = vertex.getEdgeIterator();

        while (relationIter.hasNext()) {

            Edge targetRel = relationIter.next();

            if (ontProperty == targetRel.getEdgeType()) {

                Vertex targetVertex = targetRel.getTargetVertex();

                if (targetVertex != null && ontClass == targetVertex.getType()) {

                    returnList.add(targetVertex);

                }
            }
        }
        return returnList.toArray(new Vertex[returnList.size()]);
    }

    /**
     * Shorthand with importEmptyVertex set to true, so vertices that have no edges are imported as
     * well.
     */
    @Override
    public Vertex importVertex(final Vertex sourceVertex, boolean deep) {

        return importVertex(sourceVertex, deep, true);

    }

    /**
     * Copies a vertex from another graph into this one and returns the local copy; a vertex whose
     * graph equals this one is returned unchanged. A shallow import copies type, name, trace,
     * properties and description; with deep each outgoing edge is also copied, its target created
     * or updated here. Returns null for a null source, and also when the source has no edges and
     * importEmptyVertex is false.
     */
    @Override
    public Vertex importVertex(final Vertex sourceVertex, boolean deep, boolean importEmptyVertex) {

        if (sourceVertex == null) {

            return null;

        }

        Vertex targetVertex = null;

        final Graph sourceVertexField = sourceVertex.getVertexField();

        // Graph equality is by field ID, so a vertex belonging to a different instance that shares
        // this ID is treated as already local.
        if (!sourceVertexField.equals(this)) {

            // A zero edge count with importEmptyVertex false skips the vertex entirely and the
            // method returns null.
            if (sourceVertex.checkEdgeCount() != 0 || importEmptyVertex) {

                targetVertex = copyRelations(sourceVertex);

                copyProperties(sourceVertex, targetVertex);

                copyDescription(sourceVertex, targetVertex);

                if (deep) {

                    targetVertex.setTrace(sourceVertex.getTrace());

                    final Iterator<Edge> iter = sourceVertex.getEdgeIterator();

                    while (iter.hasNext()) {

                        final Edge edge = iter.next();

                        final Vertex targetVertex2 = edge.getTargetVertex();

                        if (targetVertex2 != null) {

                            // The edge's target is resolved through the source graph's own
                            // findOrCreateVertex, which revives and blanks it there if it was
                            // inactive; properties and description are therefore copied back from
                            // the edge's target object straight after.
                            final Vertex sourceVertexDependant = sourceVertexField.findOrCreateVertex(targetVertex2.getType(),
                                    targetVertex2.getName());

                            copyProperties(targetVertex2, sourceVertexDependant);

                            copyDescription(targetVertex2, sourceVertexDependant);

                            final Vertex targetVertexDependant = findOrCreateVertex(sourceVertexDependant.getType(),
                                    sourceVertexDependant.getName());

                            copyProperties(sourceVertexDependant, targetVertexDependant);

                            copyDescription(sourceVertexDependant, targetVertexDependant);

                            // The copied edge keeps the original edge's type and trace, and its
                            // relation properties are copied onto it next.
                            Edge copyRel = targetVertex.addTracedRel(edge.getEdgeType(),
                                    targetVertexDependant, edge.getTrace());

                            copyPropertyRelations(edge, copyRel);

                            // save is called after each copied edge rather than once after the
                            // loop.
                            targetVertex.save();

                        }
                    }
                }

            }
        } else {

            targetVertex = sourceVertex;

        }

        return targetVertex;
    }

    /**
     * Copies each RelationProperty the source edge has; properties the source lacks are left as
     * they are on the copy.
     */
    private void copyPropertyRelations(Edge edge, Edge copyRel) {

        for (RelationProperty relProp : RelationProperty.values()) {

            if (edge.hasProperty(relProp)) {

                copyRel.setProperty(relProp, edge.getProperty(relProp));

            }
        }
    }

    private Vertex copyRelations(final Vertex sourceVertex) {

        Vertex targetVertex;

        // The trace-taking overload also saves the vertex; the other overload does not.
        if (sourceVertex.getTrace() != null) {

            targetVertex = findOrCreateVertex(sourceVertex.getType(), sourceVertex.getName(),
                    sourceVertex.getTrace());

        } else {

            targetVertex = findOrCreateVertex(sourceVertex.getType(), sourceVertex.getName());

        }

        return targetVertex;

    }

    /**
     * Overwrites each property present on the source; properties that exist only on the target
     * survive.
     */
    private void copyProperties(final Vertex sourceVertex, final Vertex targetVertex) {

        for (VertexProperty prop : sourceVertex.getProperties()) {

            targetVertex.setProperty(prop, sourceVertex.getProperty(prop));

        }
    }

    private void copyDescription(final Vertex sourceVertex, final Vertex targetVertex) {

        String discription = sourceVertex.getDescription();

        // A null or empty description leaves the target's description unchanged.
        if (discription != null && discription.length() != 0) {

            targetVertex.setDescription(discription);

        }
    }

    @Override
    public int getSize() {

        throw new NotImplementedException();
    }

    /**
     * The internal ID is the XML-escaped text and depends only on textID.
     */
    protected String getInternalID(OntClass occ, String textID) {

        return getNormalizedVertexName(occ, textID);

    }

    public void serialize(final String path) throws IOException {

        throw new NotImplementedException();

    }

    public void deserialize(final String path) throws IOException, ClassNotFoundException {

        throw new NotImplementedException();

    }

    @Override
    public void sort(VertexSortType type) throws Exception {

        throw new NotImplementedException();

    }

    @Override
    public abstract Iterator<Vertex> getIterator(OntClass occ);

    /**
     * Wraps the stream in a PrintWriter; toRDF(Writer) closes that writer and with it the given
     * stream, so passing System.out closes standard output.
     */
    @Override
    public void toRDF(PrintStream out) throws Exception {

        Writer writer = new PrintWriter(out);

        toRDF(writer);

        writer.flush();

    }

    /**
     * Uses the token serializer rather than XMLSerializer; the writer is neither flushed nor
     * closed here.
     */
    @Override
    public void toXML(PrintWriter out) throws Exception {

        XMLTokenSerializer serializer = new XMLTokenSerializer();

        serializer.serialize(this, out);

    }

    /**
     * Single pass over the vertices of ontClass in iterator order. A vertex matching starts has
     * its NEXT_IN_SEQUENCE edge replaced by CONTAINS, making its successor its first child, and
     * becomes the open start. The next vertex matching ends hands its own successor to that start
     * and clears it, so the outer chain resumes after the start. Only one start is tracked; a
     * later start replaces it, whereas balanceInstruction stacks them.
     */
    public void balanceByStopper(OntClass ontClass, VertexProperty vertexProperty, String[] starts, String[] ends)
            throws Exception {

        Vertex startVertex = null;

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            final Vertex vertex = iter.next();

            if (vertex.getType() == ontClass) {

                if (vertex.testProperty(vertexProperty, starts)) {

                    Vertex targetVertex = vertex.getNextVertex(OntProperty.NEXT_IN_SEQUENCE);

                    if (targetVertex != null) {

                        vertex.replaceEdge(OntProperty.NEXT_IN_SEQUENCE, OntProperty.CONTAINS, targetVertex);

                        startVertex = vertex;

                    }

                } else if (startVertex != null && vertex.testProperty(vertexProperty, ends)) {

                    Vertex nextVertex = vertex.getNextVertex(OntProperty.NEXT_IN_SEQUENCE);

                    if (nextVertex != null) {

                        vertex.deleteEdgeAndInverse(OntProperty.NEXT_IN_SEQUENCE, nextVertex);
                        startVertex.addEdge(OntProperty.NEXT_IN_SEQUENCE, nextVertex);

                        startVertex = null;

                    }
                }
            }
        }
    }

    /**
     * Seek and Destroy Algorithm For Converting Sequences to Containment
     *
     * @param ontClass
     * @param vertexProperty
     * @param start
     * @param end
     * @param deleteEndPoint
     * @throws Exception
     */
    public void balanceInstruction(OntClass ontClass, VertexProperty vertexProperty, String start, String end,
            boolean deleteEndPoint) throws Exception {

        // Wraps the single start and end values into arrays for the general form.
        balanceInstruction(ontClass, vertexProperty, new String[] { start }, new String[] { end }, deleteEndPoint);

    }

    public void balanceInstruction(OntClass ontClass, VertexProperty vertexProperty, String[] start, String end,
            boolean deleteEndPoint) throws Exception {

        balanceInstruction(ontClass, vertexProperty, start, new String[] { end }, deleteEndPoint);

    }

    /**
     * Converts bracketed runs of a NEXT_IN_SEQUENCE chain into containment, in iterator order. A
     * start vertex takes its successor as a CONTAINS child, or appends it after the tail of an
     * existing child chain, and is pushed; an end vertex pops the latest start and passes its own
     * successor to it. Pairing follows visit order, so starts and ends match as nested brackets
     * only when the iterator yields them in sequence order.
     */
    public void balanceInstruction(OntClass ontClass, VertexProperty vertexProperty, String[] start, String[] end,
            boolean deleteEndPoint) throws Exception {

        Stack<Vertex> stack = new Stack<>();

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            final Vertex vertex = iter.next();

            if (vertex.getType() == ontClass) {

                if (vertex.testProperty(vertexProperty, start)) {

                    Vertex nextVertex = vertex.getNextVertex(OntProperty.NEXT_IN_SEQUENCE);

                    if (nextVertex != null) {

                        // A start that already holds a CONTAINS child: its successor is unlinked
                        // and attached after the last vertex of that child's NEXT chain instead of
                        // becoming a new first child.
                        Edge relAxis = vertex.getFirstEdge(OntProperty.CONTAINS);

                        if (relAxis == null) {

                            vertex.replaceEdge(OntProperty.NEXT_IN_SEQUENCE, OntProperty.CONTAINS, nextVertex);

                        } else {

                            vertex.deleteEdgeAndInverse(OntProperty.NEXT_IN_SEQUENCE, nextVertex);

                            Vertex vertexTraversal = relAxis.getTargetVertex();

                            Vertex refVertex = vertexTraversal;

                            // Walks to the tail of the contained chain; refVertex ends on the
                            // vertex whose NEXT_IN_SEQUENCE lookup returns null.
                            while (vertexTraversal != null) {

                                refVertex = vertexTraversal;

                                vertexTraversal = vertexTraversal.getNextVertex(OntProperty.NEXT_IN_SEQUENCE);

                            }

                            refVertex.addEdge(OntProperty.NEXT_IN_SEQUENCE, nextVertex);

                        }

                        stack.push(vertex);

                    }

                } else if (vertex.testProperty(vertexProperty, end)) {

                    // An end with no open start is logged and otherwise left untouched.
                    if (stack.isEmpty()) {

                        CoreLogger.println("empty Stack");

                    } else {

                        Vertex startVertex = stack.pop();

                        // Predecessor and successor are both read before any edge changes, so the
                        // later steps see the original neighbours.
                        Vertex prevVertex = vertex.getNextVertex(OntProperty.PREVIOUS_IN_SEQUENCE);

                        Vertex nextVertex = vertex.getNextVertex(OntProperty.NEXT_IN_SEQUENCE);

                        // With deleteEndPoint only the predecessor's link to the end is removed,
                        // which detaches the end marker from the tail of the contained run.
                        if (deleteEndPoint) {

                            if (prevVertex != null) {

                                prevVertex.deleteEdgeAndInverse(OntProperty.NEXT_IN_SEQUENCE, vertex);

                            }
                        }

                        // The end's successor moves to the start: for S, a, b, E, x, S ends up
                        // containing the run a, b (followed by E unless deleteEndPoint) and S is
                        // followed directly by x.
                        if (nextVertex != null) {

                            vertex.deleteEdgeAndInverse(OntProperty.NEXT_IN_SEQUENCE, nextVertex);

                            startVertex.addEdge(OntProperty.NEXT_IN_SEQUENCE, nextVertex);

                        }
                    }
                }
            }
        }
    }

    /**
     * Seek and Destroy Algorithm For Converting Sequence to Containment
     *
     * @param ontClass
     * @param vertexProperty
     * @param start
     * @param exclusion
     * @throws Exception
     */
    public void adoptByPreviousSiblingExcluding(OntClass ontClass, VertexProperty vertexProperty, String start,
            String[] exclusion) throws Exception {

        // Each start-matching vertex that has both a predecessor and a successor is lifted out of
        // the chain and appended to its predecessor's contents through appendVertex, unless the
        // predecessor's TAG is in exclusion; the predecessor then links straight to the old
        // successor. For p, v, n this leaves p containing v and followed by n.
        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            final Vertex vertex = iter.next();

            if (vertex.getType() == ontClass) {

                if (vertex.testProperty(vertexProperty, start)) {

                    Vertex prevVertex = vertex.getNextVertex(OntProperty.PREVIOUS_IN_SEQUENCE);

                    Vertex currentVertex = vertex;

                    Vertex nextVertex = vertex.getNextVertex(OntProperty.NEXT_IN_SEQUENCE);

                    if (prevVertex != null && nextVertex != null) {

                        // The exclusion test reads TAG, whichever vertexProperty was used to match
                        // the start.
                        if (!prevVertex.testProperty(VertexProperty.TAG, exclusion)) {

                            prevVertex.deleteEdgeAndInverse(OntProperty.NEXT_IN_SEQUENCE, currentVertex);

                            currentVertex.deleteEdgeAndInverse(OntProperty.NEXT_IN_SEQUENCE, nextVertex);

                            prevVertex.appendVertex(currentVertex, OntProperty.CONTAINS, OntProperty.NEXT_IN_SEQUENCE);

                            prevVertex.addEdge(OntProperty.NEXT_IN_SEQUENCE, nextVertex);

                        }
                    }
                }
            }
        }
    }

    /**
     * Works like adoptByPreviousSiblingExcluding, but the moved vertex becomes a direct CONTAINS
     * child through addEdge instead of being appended to the predecessor's existing content chain,
     * and it is skipped when its own TAG equals next.
     */
    public void adoptFollowingSibling(OntClass ontClass, VertexProperty vertexProperty, String start, String next)
            throws Exception {

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            final Vertex vertex = iter.next();

            if (vertex.getType() == ontClass) {

                if (vertex.testProperty(vertexProperty, start)) {

                    Vertex prevVertex = vertex.getNextVertex(OntProperty.PREVIOUS_IN_SEQUENCE);

                    Vertex currentVertex = vertex;

                    Vertex nextVertex = vertex.getNextVertex(OntProperty.NEXT_IN_SEQUENCE);

                    if (prevVertex != null && nextVertex != null) {

                        // This guard tests the current vertex's TAG, not a neighbour's.
                        if (!currentVertex.testProperty(VertexProperty.TAG, next)) {

                            prevVertex.deleteEdgeAndInverse(OntProperty.NEXT_IN_SEQUENCE, currentVertex);

                            currentVertex.deleteEdgeAndInverse(OntProperty.NEXT_IN_SEQUENCE, nextVertex);

                            prevVertex.addEdge(OntProperty.CONTAINS, currentVertex);

                            prevVertex.addEdge(OntProperty.NEXT_IN_SEQUENCE, nextVertex);

                        }
                    }
                }
            }
        }
    }

    /**
     * Deactivates Unconnected Vertices In The Graph Field
     */
    @Override
    public Graph removeOrphans() {

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            final Vertex vertex = iter.next();

            if (vertex.getEdges().size() == 0) {

                vertex.deactivate();

            }
        }

        return this;

    }

    /**
     * Collapses each vertex of the given type whose tag property matches one of the names; see
     * collapseVertex for how neighbours are relinked.
     */
    public void collapseVerteces(OntClass type, VertexProperty tag, String[] name) throws Exception {

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            final Vertex vertex = iter.next();

            if (vertex.getType() == type) {

                if (vertex.testProperty(tag, name)) {

                    collapseVertex(vertex);

                }
            }
        }
    }

    /**
     * Collapses each vertex whose type is among ontClasses and returns this for chaining.
     */
    @Override
    public Graph collapseVertices(OntClass... ontClasses) {

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            final Vertex vertex = iter.next();

            if (vertex.hasTypeOf(ontClasses)) {

                collapseVertex(vertex);

            }
        }

        return this;

    }

    /**
     * Bypasses the vertex, then deactivates it. Sources are the targets of its inverse edges and
     * targets those of its forward edges; for each source, target, inverse edge and forward edge
     * the forward edge's type is added from source to target and the inverse edge's type from
     * target to source. With V holding inverse edge type i toward A and forward edge type y toward
     * B, A gains y to B and B gains i to A. The work grows as sources times targets times both
     * edge counts.
     */
    @Override
    public boolean collapseVertex(final Vertex vertex) {

        Set<Edge> forwardEdges = vertex.getForwardEdges();
        Set<Edge> inverseEdges = vertex.getInverseEdges();

        VertexSet sources = GraphUtils.getTargets(inverseEdges);

        VertexSet targets = GraphUtils.getTargets(forwardEdges);

        for (Vertex vSource : sources) {

            for (Vertex vTarget : targets) {

                for (Edge edgeInverse : inverseEdges) {

                    for (Edge edgeForward : forwardEdges) {

                        // Same-vertex pairs are skipped by the private addEdge, so a vertex that
                        // is both a source and a target gets no loop.
                        addEdge(vSource, edgeForward.getEdgeType(), vTarget);
                        addEdge(vTarget, edgeInverse.getEdgeType(), vSource);

                    }
                }
            }
        }

        // The result is whatever deactivate reports.
        return vertex.deactivate();

    }

    private void addEdge(Vertex vSource, OntProperty edgeType, Vertex vTarget) {

        if (!vSource.equals(vTarget)) {

            vSource.addEdge(edgeType, vTarget);

        }
    }

    /**
     * For each start-matching vertex, walks its first CONTAINS child and that child's
     * NEXT_IN_SEQUENCE chain, calling addProperty with newTag on each vertex whose TAG equals
     * oldTag; deeper nesting is not visited.
     */
    public void renameContainment(OntClass ontClass, VertexProperty vertexProperty, String start, String oldTag,
            String newTag) throws Exception {

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            final Vertex vertex = iter.next();

            if (vertex.getType() == ontClass) {

                if (vertex.testProperty(vertexProperty, start)) {

                    Vertex containedVertex = vertex.getNextVertex(OntProperty.CONTAINS);

                    while (containedVertex != null) {

                        if (containedVertex.testProperty(VertexProperty.TAG, oldTag)) {

                            containedVertex.addProperty(VertexProperty.TAG, newTag);

                        }

                        containedVertex = containedVertex.getNextVertex(OntProperty.NEXT_IN_SEQUENCE);

                    }
                }
            }
        }
    }

    /**
     * Merges a firstName vertex into a secondName successor: the successor's TAG becomes
     * resultName, its TEXT becomes the first's TEXT followed by its own, so "ab" and "cd" give
     * "abcd", and the first vertex is collapsed, linking its predecessors past it to the merged
     * vertex.
     */
    public void combineSequence(OntClass ontClass, VertexProperty vertexProperty, String firstName, String secondName,
            String resultName) throws Exception {

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            final Vertex vertex = iter.next();

            if (vertex.getType() == ontClass) {

                if (vertex.testProperty(vertexProperty, firstName)) {

                    Vertex firstVertex = vertex;

                    Vertex secondVertex = vertex.getNextVertex(OntProperty.NEXT_IN_SEQUENCE);

                    if (secondVertex != null) {

                        if (secondVertex.testProperty(VertexProperty.TAG, secondName)) {

                            secondVertex.addProperty(VertexProperty.TAG, resultName);
                            secondVertex.addProperty(VertexProperty.TEXT,
                                    firstVertex.getProperty(VertexProperty.TEXT).concat(secondVertex.getProperty(VertexProperty.TEXT)));

                            collapseVertex(firstVertex);

                        }
                    }
                }
            }
        }
    }

    /**
     * ontClass is not consulted; the behaviour is registered for every vertex, exactly as the
     * one-argument form does.
     */
    @Override
    public void addBehaviour(OntClass ontClass, VertexBehaviour vertexBehaviour) throws Exception {

        addBehaviour(vertexBehaviour); 

    }

    /**
     * Duplicates by equals are dropped, so registering the same behaviour twice still runs it once
     * per applyBehaviour call.
     */
    @Override
    public void addBehaviour(VertexBehaviour vertexBehaviour) {

        if (!_vertexFieldBehaviours.contains(vertexBehaviour)) {

            _vertexFieldBehaviours.add(vertexBehaviour);

        }
    }

    @Override
    public void reset() {

        throw new NotImplementedException();

    }

    /**
     * Unlike the two-argument form this always saves the vertex, whether or not a trace was given.
     */
    @Override
    public Vertex findOrCreateVertex(final OntClass occ, final String vertexIDIn, final GraphTrace trace) {

        String vertexID = vertexIDIn;

        final Vertex vertex = findOrCreateVertex(occ, vertexID);

        if (trace != null) {

            vertex.setTrace(trace);

        }

        vertex.save();

        return vertex;

    }

    /**
     * Names the vertex after the current time in milliseconds, so two calls for the same type
     * within one millisecond return the same vertex.
     */
    @Override
    public Vertex findOrCreateVertex(OntClass ontClass) {

        String name = Long.toString(System.currentTimeMillis());

        return findOrCreateVertex(ontClass, name);

    }

    /**
     * Returns an empty string, not null, when no generator is set; the same holds for
     * getHyperLinkTarget.
     */
    @Override
    public String getHyperLink(final Vertex vertex) {

        String result = "";

        if (_hyperlinkGenerator != null) {

            result = _hyperlinkGenerator.getHyperlink(vertex);

        }

        return result;

    }

    @Override
    public String getHyperLinkTarget(final Vertex vertex) {

        String result = "";

        if (_hyperlinkGenerator != null) {

            result = _hyperlinkGenerator.getHyperlinkTarget(vertex);

        }

        return result;

    }

    /**
     * Optional generator, set through setHyperlinkGenerator and read by both hyperlink getters.
     */
    private HyperlinkGenerator _hyperlinkGenerator = null;

    public void setHyperlinkGenerator(HyperlinkGenerator hyperlinkGenerator) {

        _hyperlinkGenerator = hyperlinkGenerator;

    }

    /**
     * Deep-imports each vertex the other graph's iterator yields, with importEmptyVertex
     * controlling whether edgeless vertices come across.
     */
    public void importGraph(Graph graph, boolean importEmptyVertex)
            throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {

        Iterator<Vertex> iter = graph.getIterator();

        while (iter.hasNext()) {

            Vertex vertex = iter.next();

            importVertex(vertex, true, importEmptyVertex);

        }
    }

    /**
     * Clears the visited mark on each vertex the iterator yields.
     */
    @Override
    public void clearVisitedFlag() throws Exception {

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            Vertex vertex = iter.next();

            vertex.setVisited(false);

        }
    }

    /**
     * Builds a new extended-memory graph named with this field ID plus "_Boundry" and fills it
     * with edges whose target type is in ontClasses. Edges between two vertices of those types are
     * copied directly; an edge from a vertex of another type is reattached to that vertex's first
     * HELD_BY vertex, or to rootVertex when it has none.
     */
    @Override
    public Graph getBoundryField(final Vertex rootVertex, final OntClass[] ontClasses)
            throws VertexInvalidActionException, ClassNotFoundException, IOException {

        final Graph boundryVertexField = VertexFactory.getInstance()
                .createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, this.getFieldID().concat("_Boundry"));

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            Vertex vertex = iter.next();

            Iterator<Edge> iterRel = vertex.getEdgeIterator();

            while (iterRel.hasNext()) {

                Edge edge = iterRel.next();

                Vertex vertexTarget = edge.getTargetVertex();

                // Edges whose target type lies outside ontClasses are not copied, whatever the
                // source type.
                if (vertex.hasTypeOf(ontClasses) && vertexTarget.hasTypeOf(ontClasses)) {

                    addToBoundryField(boundryVertexField, vertex, vertexTarget, edge, ontClasses);

                } else if (!vertex.hasTypeOf(ontClasses) && vertexTarget.hasTypeOf(ontClasses)) {

                    // Substitutes the holding vertex (or the root) as the boundary source
                    // for source vertices outside the boundary types
                    Vertex substitute = vertex.getFirstVertex(OntProperty.HELD_BY);

                    if (substitute == null) {

                        substitute = rootVertex;

                    }

                    addToBoundryField(boundryVertexField, substitute, vertexTarget, edge, ontClasses);

                }
            }
        }
        return boundryVertexField;
    }

    /**
     * Skips edges touching a vertex whose MODIFIER contains "private" and all NEXT_IN_SEQUENCE and
     * PREVIOUS_IN_SEQUENCE edges. Otherwise both ends are found or created in the boundary graph
     * by type and base name, the source's properties and trace are copied, and the edge is added
     * with its own trace.
     */
    private void addToBoundryField(final Graph boundryVertexField, Vertex vertex, Vertex vertexTarget, Edge edge,
            final OntClass[] ontClasses) throws ClassNotFoundException, IOException {

        if (!isPrivateVertex(vertex, ontClasses) && !isPrivateVertex(vertexTarget, ontClasses)
                && edge.getEdgeType() != OntProperty.NEXT_IN_SEQUENCE
                && edge.getEdgeType() != OntProperty.PREVIOUS_IN_SEQUENCE) {

            Vertex boundryTargetVertex = boundryVertexField.findOrCreateVertex(vertexTarget.getType(),
                    vertexTarget.getBaseName());

            // An edge without a trace triggers addInverseTrace, which re-adds the matching inverse
            // edge on the original target with the inverse's trace.
            if (edge.getTrace() == null) {

                addInverseTrace(vertex, edge);

            }

            Vertex boundryVertex = boundryVertexField.findOrCreateVertex(vertex.getType(), vertex.getBaseName());

            boundryVertex.importProperties(vertex);

            boundryVertex.addTracedRel(edge.getEdgeType(), boundryTargetVertex, edge.getTrace());

            boundryVertex.setTrace(vertex.getTrace());

        }
    }

    /**
     * Substring test, so any modifier text containing "private", such as "private static", counts;
     * ontClasses is not consulted.
     */
    private boolean isPrivateVertex(Vertex vertex, OntClass[] ontClasses) {

        boolean result = false;

        String modifier = vertex.getProperty(VertexProperty.MODIFIER);

        if (modifier != null) {

            if (modifier.contains("private")) {

                result = true;

            }
        }
        return result;

    }

    /**
     * Finds the target's first inverse edge back to this vertex and, if it carries a trace, adds
     * it again through addTracedRel with that trace. Nothing happens when the property has no
     * inverse or no such edge exists.
     */
    private void addInverseTrace(Vertex vertex, Edge edge) throws ClassNotFoundException, IOException {

        OntProperty invProp = OntProperty.getInverse(edge.getEdgeType());

        if (invProp != null) {

            final Edge invRel = edge.getTargetVertex().getFirstEdge2(invProp, vertex);

            if (invRel != null) {

                GraphTrace invTrace = invRel.getTrace();

                if (invTrace != null) {

                    edge.getTargetVertex().addTracedRel(invRel.getEdgeType(), invRel.getTargetVertex(), invTrace);

                }
            }
        }
    }

    /**
     * Looks up by type and base name, so the argument may belong to another graph; an inactive
     * local match yields null.
     */
    @Override
    public Vertex findVertex(Vertex vertex) {

        return findVertex(vertex.getType(), vertex.getBaseName());

    }

    /**
     * Null gives null; otherwise the local vertex of the same type and base name is found or
     * created and receives the argument's parameters through copyParameters.
     */
    @Override
    public Vertex findOrCreateVertex(Vertex vertex) {

        Vertex result = null;

        if (vertex != null) {

            result = findOrCreateVertex(vertex.getType(), vertex.getBaseName());
            result.copyParameters(vertex);

        }

        return result;

    }

    /**
     * Prefixes the ID exactly as findOrCreateVertex does and filters out inactive vertices, so a
     * deactivated vertex is reported missing here yet is revived, blank, by findOrCreateVertex.
     */
    @Override
    public Vertex findVertex(OntClass ontClass, String targetIn) {

        String targetID = targetIn;

        String targetID2 = targetID;

        String prefix = getVertexPrefix(ontClass).concat(".");

        if (!targetID2.startsWith(prefix)) {

            targetID2 = prefix.concat(targetID);

        }

        Vertex result = findVertexByInternalName(targetID2);

        if (result != null && !result.isActive()) {

            result = null;

        }

        return result;

    }

    /**
     * The case-insensitive lookup is tried first; on a miss creation uses targetID exactly as
     * given, so the new vertex keeps the caller's casing.
     */
    @Override
    public Vertex findOrCreateVertexIgnoreCase(OntClass ontClass, String targetID) {

        Vertex vertex = findVertexIgnoreCase(ontClass, targetID);

        if (vertex == null) {

            vertex = findOrCreateVertex(ontClass, targetID);

        }

        return vertex;

    }

    @Override
    public Vertex findVertexIgnoreCase(OntClass ontClass, String targetIn) {

        String targetID = targetIn;

        Vertex result = null;

        String targetID2 = targetID;

        final String prefix = getVertexPrefix(ontClass).concat(".");

        if (!targetID2.startsWith(prefix)) {

            targetID2 = prefix.concat(targetID);

        }

        result = findVertexByInternalNameIgnoreCase(targetID2);

        if (result != null && !result.isActive()) {

            result = null;

        }

        return result;

    }

    @Override
    public void addTraceToField(GraphTrace trace, Vertex vertex) {

    }

    /**
     * Runs each registered behaviour in registration order on the vertex and edge. The list size
     * is re-read on every round, so a behaviour added during the run is executed in the same call.
     */
    @Override
    public void applyBehaviour(final Vertex vertex, Edge edge) throws ClassNotFoundException, IOException {

        AtomicInteger index = new AtomicInteger(0);

        while (index.get() < _vertexFieldBehaviours.size()) {

            _vertexFieldBehaviours.get(index.get()).execute(vertex, edge);

            index.getAndIncrement();

        }

    }
    
    public Vertex[] findVerteces(OntClass occ, String queryName) throws ClassNotFoundException, IOException {

        throw new NotImplementedException();

    }

    /**
     * Passes the name to the store as given, without type prefixing or an activity check.
     */
    public boolean exists(String target) {

        return derivedExists(target);

    }

    @Override
    public void setCacheThreshold(int cacheThresHold) {

        this._CACHE_READ_THRESHOLD = cacheThresHold;

    }

    /**
     * The field is static, so this changes lazy-write mode for all graphs, not only this one.
     */
    @Override
    public void setCacheLazyWrite(boolean cacheLazyWrite) {

        _CACHE_READ_LAZYWRITE = cacheLazyWrite;

    }

    @Override
    public boolean isCacheLazyWrite() {

        return _CACHE_READ_LAZYWRITE;

    }

    /**
     * First vertex the typed iterator yields, or null when there is none; no activity check is
     * made here.
     */
    @Override
    public Vertex findFirstVertex(OntClass ontClass) {

        Vertex result = null;

        final Iterator<Vertex> iter = getIterator(ontClass);

        if (iter.hasNext()) {

            result = iter.next();

        }

        return result;

    }

    /**
     * Mirror graph reference; in this class it is only stored and returned.
     */
    private Graph _mirrorField = null;

    @Override
    public void setMirror(Graph mirrorField) {

        this._mirrorField = mirrorField;

    }

    @Override
    public Graph getMirror() {

        return _mirrorField;

    }

    /**
     * XML 1.0 escaping of the name, so "a<b" becomes "a&lt;b"; the class argument plays no part.
     */
    public String getNormalizedVertexName(OntClass ontCLass, String nameIn) {

        String name = nameIn;

        return StringEscapeUtils.escapeXml10(name);

    }

    /**
     * Linear scan that returns the first vertex, in iterator order, whose TAG equals name exactly;
     * null when none matches.
     */
    @Override
    public Vertex findTaggedVertex(String name) {

        Vertex result = null;

        final Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            Vertex vertex = iter.next();

            String tag = vertex.getProperty(VertexProperty.TAG);

            if (tag != null) {

                if (tag.equals(name)) {

                    result = vertex;
                    break;

                }
            }
        }
        return result;
    }

    /**
     * Resolves both ends here by type and base name, copies the triple's vertex parameters onto
     * them, and adds the edge from source to target with the triple's trace.
     */
    @Override
    public void findOrCreateTriple(VertexTriple triple) {

        Vertex vertexSource = triple.getSourceVertex();
        Vertex vertexTarget = triple.getTargetVertex();
        OntProperty prop = triple.getEdgeType();
        GraphTrace trace = triple.getTrace();

        Vertex source = findOrCreateVertex(vertexSource);

        Vertex target = findOrCreateVertex(vertexTarget);

        source.copyParameters(vertexSource);
        target.copyParameters(vertexTarget);

        source.addTracedRel(prop, target, trace);

    }

    /**
     * For each vertex of the type, removes every edge together with its inverse, logging and
     * skipping any failure, then deactivates the vertex. Afterwards the graph is flushed in
     * exclusive lazy-write mode, the dirty set is emptied and the store is asked to drop the type.
     */
    @Override
    public void deactivateAllVerteces(OntClass ontClass) {

        Iterator<Vertex> iter = getIterator(ontClass);

        while (iter.hasNext()) {

            Vertex vertex = iter.next();

            Iterator<Edge> iterRel = vertex.getEdgeIterator();

            while (iterRel.hasNext()) {

                Edge edge = iterRel.next();

                try {

                    vertex.deleteEdgeAndInverse(edge);

                } catch (Exception e) {

                    CoreLogger.error(e);
                }
            }

            vertex.deactivate();

        }

        // The flush runs before the dirty set is emptied and before the store clears the type.
        flush(ReportingStatus.REPORT_ALL, GraphCacheWriteMode.EXCLUSIVE_LAZY_WRITE_GRAPH_MODE);

        _dirtySet.clear();

        clearVertexOfType(ontClass);

    }

    /**
     * Expects an ID of the form type, dot, name: the text before the dot selects the OntClass and
     * the rest is the name, so with a type prefix P the ID "P.x" looks up "x" under P. Null, blank
     * or unknown-type IDs give null.
     */
    @Override
    public Vertex findVertex(String vertexID) {

        if (vertexID == null) {

            return null;

        }
        if (vertexID.trim().isEmpty()) {

            return null;

        }

        Vertex result = null;

        String occText = StringUtilities.substringBefore(vertexID, ".");

        OntClass occ = OntClass.getEnum(occText);

        if (occ != null) {

            String text = StringUtilities.substringAfter(vertexID, ".");

            result = findVertex(occ, text);

        }

        return result;

    }
    
    /**
     * Takes the full internal ID as it stands, without splitting or prefixing, and drops inactive
     * results.
     */
    @Override
    public Vertex findVertexIgnoreCase(String vertexID) {

        Vertex result = findVertexByInternalNameIgnoreCase(vertexID);

        if (result != null && !result.isActive()) {

            result = null;

        }

        return result;

    }

    /**
     * Starts null; setConstraint maps null to DEFAULT, so once set it is never null again.
     */
    protected VertexFieldConstraint _constraint = null;

    private boolean _VALIDATE_ACTIVE = false;

    /**
     * Runs only when a validator is set and the private validation flag is on. Each forward edge's
     * triple is checked: PARAMATERIZED triples go to parametizedValidation, the rest must meet
     * their minimum source and target counts. A TaskException from any check ends the whole pass
     * and is logged rather than rethrown.
     */
    @Override
    public void validate() {

        if (_validator != null && _VALIDATE_ACTIVE) {

            try {

                Iterator<Vertex> iter = getIterator();

                while (iter.hasNext()) {

                    Vertex vertex = iter.next();

                    Iterator<Edge> relIter = vertex.getEdgeIterator();

                    while (relIter.hasNext()) {

                        Edge edge = relIter.next();

                        OntProperty prop = edge.getEdgeType();

                        if (OntologyUtilities.isForwardRelation(prop)) {

                            OntProperty inv = OntProperty.getInverse(prop);

                            OntClass occSource = vertex.getType();

                            Vertex targetVertex = edge.getTargetVertex();

                            OntClass occTarget = targetVertex.getType();

                            OntTriple triple = new OntTriple(occSource, prop, occTarget);

                            Cardinality cardinality = _validator.getCardinality(triple);
                            
                            if (cardinality == Cardinality.PARAMATERIZED) {

                                VertexTriple vertexTriple = new VertexTriple(vertex, edge);

                                _validator.parametizedValidation(vertexTriple);

                            } else {

                                if (cardinality.minSourceCountOne() && vertex.getFirstVertex(prop, occTarget) == null) {

                                    throwModuleNotAllowedException(occSource);

                                } else if (cardinality.minTargetCountOne()
                                        && targetVertex.getFirstVertex(inv, occSource) == null) {

                                    throwModuleNotAllowedException(occSource);

                                }
                                
                            }

                        }
                    }
                }
            } catch (TaskException e) {

                CoreLogger.error("validate :: " + e.getMessage());

            }
        }
    }

    @Override
    public String toString() {

        return this._fieldID;

    }

    /**
     * A null constraint is stored as DEFAULT.
     */
    @Override
    public void setConstraint(VertexFieldConstraint constraint) {

        if (constraint == null) {

            this._constraint = VertexFieldConstraint.DEFAULT;

        } else {

            this._constraint = constraint;

        }
    }

    @Override
    public VertexFieldConstraint getConstraint() {

        return this._constraint;

    }
 

    @Override
    public int hashCode() {

        return this._fieldID.hashCode();

    }

    @Override
    public boolean equals(Object obj) {

        // Any Graph implementation can compare equal, not only instances of this class.
        boolean result = false;

        if (obj != null) {

            // Graphs are equal when their field IDs are. hashCode() hashes the same ID, which
            // keeps the two consistent.
            result = obj instanceof Graph && this._fieldID.equals(((Graph) obj).getFieldID());

        }

        return result;

    }

    @Override
    public void activateClusterValidation() {

        _isClusterValidationActive.set(true);

    }

    /**
     * Vertex's natural ordering decides both order and duplicates, so vertices that compare equal
     * collapse to one; unlike getVertexList no activity filter is applied.
     */
    @Override
    public SortedSet<Vertex> getSortedSet(final OntClass ontClass) {

        SortedSet<Vertex> set = new TreeSet<Vertex>();

        final Iterator<Vertex> iter = getIterator(ontClass);

        while (iter.hasNext()) {

            set.add(iter.next());

        }

        return set;

    }

    /**
     * Keeps only active vertices of the type, in the order the typed iterator yields them.
     */
    @Override
    public VertexSet getVertexList(final OntClass ontClass) {

        VertexSet set = new VertexSet();

        final Iterator<Vertex> iter = getIterator(ontClass);

        while (iter.hasNext()) {

            Vertex v = iter.next();

            if (v.isActive()) {

                set.add(v);

            }
        }
        return set;

    }

    /**
     * For each vertex of the test's type, wraps each edge of the test's relation types as a triple
     * and keeps those the test accepts; the HashSet drops triples that are equal.
     */
    @Override
    public Set<VertexTriple> getBoundryTriples(final VertexBoundryTest vertexBoundryTest) {

        
        Set<VertexTriple> set = new HashSet<VertexTriple>();
        
        Iterator<Vertex> iter = getIterator(vertexBoundryTest.getVertexType());
        
        while (iter.hasNext()) {
            
            Vertex vertex = iter.next();

            for (Edge edge : vertex.getEdgeList(vertexBoundryTest.getTestRelations())) {
             
                final VertexTriple triple = new VertexTriple(vertex, edge);

                if (vertexBoundryTest.definesBoundry(triple)) {
                   
                    set.add(triple);
                    
                } 
            }
        }
        
        return set;
        
    }

    /**
     * Shallow-imports both ends, then adds a new edge of the triple's type between the local
     * copies; the triple's trace is not passed to addEdge.
     */
    @Override
    public VertexTriple importTriple(VertexTriple triple) {

        Vertex source = importVertex(triple.getSourceVertex(), false);
        Vertex target = importVertex(triple.getTargetVertex(), false);

        return new VertexTriple(source, source.addEdge(triple.getEdgeType(), target));
        
    }

    /**
     * Imports the triples one at a time in the set's iteration order.
     */
    @Override 
    public void importTripleSet(final Set<VertexTriple> set) {
        
    for (VertexTriple triple : set) {
            
        importTriple(triple);
            
        }
    }

    /**
     * Shallow merge: each vertex is found or created here by type and base name, receives each
     * property through addProperty, and gets each edge re-pointed at the local copy of its target,
     * which is created if needed. Returns this for chaining.
     */
    @Override
    public Graph importGraph(Graph graph) {

        Iterator<Vertex> iter = graph.getIterator();

        while (iter.hasNext()) {

            Vertex vertex = iter.next();

            Vertex findOrCreateVertex = findOrCreateVertex(vertex);
            
            for(VertexProperty vp : vertex.getProperties()) {

                findOrCreateVertex.addProperty(vp, vertex.getProperty(vp));
     
            }
            
            for(Edge edge : vertex.getEdges()) {

                findOrCreateVertex.addEdge(edge.getEdgeType(), findOrCreateVertex(edge.getTargetVertex()));
                
            }
        }
        
        return this;
        
    }

    @Override
    public VertexSet findVertexSet(OntClass occ, Set<String> nameSet) {

        VertexSet result = new VertexSet();
        
        for (String name : nameSet) {
        
           result.add(findVertex(occ, name));
        
        }
      
        return result;
        
    }

    /**
     * Two passes: the first creates every selected vertex here so that the second can link edges
     * of the given types between them. Edges to targets not found here are skipped, which confines
     * copied edges to the selection plus vertices already present.
     */
    @Override
    public void cloneWithVertexConstraint(final Set<Vertex> selectionListMain, final OntProperty... props) {

        for (Vertex vertexMain : selectionListMain) {

           findOrCreateVertex(vertexMain);

        }
    
        for (Vertex vertexMain : selectionListMain) {

            Vertex sourceVertexLocal = findOrCreateVertex(vertexMain);
           
            for (Edge edgeMain : vertexMain.getEdgeList(props)) {
         
                  Vertex targetVertexMain  = edgeMain.getTargetVertex();
                  
                  Vertex targetVertexLocal = findVertex(targetVertexMain);

                  if (targetVertexLocal != null) {
                      
                      sourceVertexLocal.addEdge(edgeMain.getEdgeType(), targetVertexLocal);
                      
                  }
               }
           }
    }
    
    /**
     * With no names every active vertex of the type is deactivated; otherwise each name is
     * upper-cased before lookup, so "foo" looks for "FOO", and names not found are ignored.
     */
    @Override
    public void removeVertexList(OntClass occ, String... names) {
        
       if (names.length == 0) {
           
           for (Vertex v : this.getVertexList(occ)) {
               
               v.deactivate();               
               
           }
       
       } else {
           
        for (String name : names) {
        
           Vertex v = findVertex(occ, name.toUpperCase());
        
           if (v != null) {
              
              v.deactivate();
              
           }
        }
     }
  }

    /**
     * Every vertex reachable from v along forward edges, v included.
     */
    @Override
    public Set<Vertex> getForwardPaths(final Vertex v) {

        Set<Vertex> results = new HashSet<Vertex>();
        
        walkAndCaptureForwardPaths(v, results, new HashSet<Edge>());

        return results;
        
    }
        
    @Override
    public Set<Vertex> getInversePaths(final Vertex v) {
        
        Set<Vertex> results = new HashSet<Vertex>();
        
        walkAndCaptureInversePaths(v, results, new HashSet<Edge>());

        return results;
        
    }

    /**
     * Edges rather than vertices are marked visited, so each edge is followed once and cycles
     * terminate, while a vertex reached by two edges is entered twice.
     */
    private void walkAndCaptureForwardPaths(final Vertex v, Set<Vertex> results, HashSet<Edge> visited) {

      results.add(v);   
        
      for (Edge e : v.getForwardEdges()) {
          
          if (!visited.contains(e)) {
           
              visited.add(e);
                  
              walkAndCaptureForwardPaths(e.getTargetVertex(), results, visited);
      
          }
      }
    }

    /**
     * Same walk over inverse edges, collecting the vertices linked to v through them transitively.
     */
    private void walkAndCaptureInversePaths(final Vertex v, Set<Vertex> results, HashSet<Edge> visited) {

        results.add(v);   
          
        for (Edge e : v.getInverseEdges()) {
            
            if (!visited.contains(e)) {
             
                visited.add(e);
                    
                walkAndCaptureInversePaths(e.getTargetVertex(), results, visited);
        
            }
        }
      }

    /**
     * Deactivates each iterated vertex not in vPathSet; with the set from getForwardPaths(v) only
     * what v reaches stays active.
     */
    @Override
    public void retain(Set<Vertex> vPathSet) {

      Iterator<Vertex> iter = getIterator();
      
      while (iter.hasNext()) {
          
          final Vertex v = iter.next();
          
          if (!vPathSet.contains(v)) {
              
              v.deactivate();
              
          }
      }
    }

    /**
     * Shallow-imports every vertex first, then rebuilds their edges between the local copies,
     * dropping edges whose target is not found here.
     */
    @Override
    public void importVertexSet( Set<Vertex> vSet) {
       
        for (Vertex v : vSet) {
            
            importVertex(v, false);
            
        }

        for (Vertex v : vSet) {
            
            Vertex vSource = findVertex(v);
            
            for (Edge e : v.getEdges()){
            
            Vertex vTarget = findVertex(e.getTargetVertex());

            if (vTarget != null) {
                
               vSource.addEdge(e.getEdgeType(), vTarget);
                
            }
        }
    }
}

    /**
     * Built lazily on the first call; later calls return the cached grid until buildLayoutGrid
     * runs again.
     */
    @Override
    public List<List<Vertex>> getLayoutGrid() {
        
        if (layoutGrid.isEmpty()) {
         
            buildLayoutGrid();
            
        }
        
        return layoutGrid;
    }       

    /**
     * Two passes from every root, a vertex with no inverse edges. The first tags each reached
     * vertex's MAX_LOOP_DEPTH with the deepest path depth at which it was met and tracks the
     * overall maximum; the second places each vertex in the grid row indexed by its tag and
     * records its position in that row as ALIGNMENT.
     */
    @Override
    public void buildLayoutGrid() {
     
        // Holds the current walk depth; its maximum value sizes the rows created before the second
        // pass.
        ContentContainer<Integer> ccDepth = new ContentContainer<Integer>(0);

        Iterator<Vertex> iter = getIterator();
        
        while (iter.hasNext()) {
         
            Vertex v = iter.next();
            
            if (v.getInverseEdges().isEmpty()) {
         
                walkAndTagMaxDepth(v, ccDepth, new HashSet<Edge>());
                
            }
        }
        
        layoutGrid.clear();
        
        Integer index = 0;
        
        while (index < ccDepth.getMaxValue()) {
            
            layoutGrid.add(new ArrayList<Vertex>());
            
            index++;
            
        }
        
        iter = getIterator();
        
        while (iter.hasNext()) {
         
            Vertex v = iter.next();
            
            if (v.getInverseEdges().isEmpty()) {
         
                // Each root starts with a fresh visited set, so a vertex reached from several
                // roots, or through several unvisited edges, is added to its row once per arrival.
                walkAndBuildGrid(v, layoutGrid, new HashSet<Edge>());
                
            }
        }
    }

    private void walkAndBuildGrid(final Vertex v,final List<List<Vertex>> result, final HashSet<Edge> visited) {
    
        
        Integer index = v.getIntegerProperty(VertexProperty.MAX_LOOP_DEPTH);
        
        if (index != null) {
         
            while(result.size() <= index) {
            
                result.add(new ArrayList<Vertex>());
                
            }
            
            List<Vertex> slice = result.get(index);
            
            slice.add(v);
            
            // ALIGNMENT is the row length after adding, so the first vertex placed in a row gets
            // 1.
            v.setProperty(VertexProperty.ALIGNMENT, slice.size());
            
        } else {
        
            CoreLogger.showError("MAX_LOOP_DEPTH expected", v.getName());
            
        }
        
        for (Edge e : v.getForwardEdges()) {
         
            if (!visited.contains(e)) {
                
             visited.add(e);
             
             walkAndBuildGrid(e.getTargetVertex(), result, visited);
                
            }
        }
    }

    /**
     * The container is incremented on entry and decremented on exit, so it holds the current path
     * length; each vertex keeps the larger of its existing MAX_LOOP_DEPTH and that length, so a
     * longer path to a vertex pushes it deeper. MAX_LOOP_DEPTH is read as an integer before being
     * written.
     */
    private void walkAndTagMaxDepth(Vertex v, ContentContainer<Integer> ccDepth, HashSet<Edge> visited) {
        
        ccDepth.increment();
        
        Integer maxDepth = Math.max(ccDepth.getCount().intValue(),
                v.getIntegerProperty(VertexProperty.MAX_LOOP_DEPTH).intValue());
        
         v.setProperty(VertexProperty.MAX_LOOP_DEPTH, maxDepth.intValue());
        
         for (Edge e : v.getForwardEdges()) {
             
            if (!visited.contains(e)) {
                
                visited.add(e);
                
                walkAndTagMaxDepth(e.getTargetVertex(), ccDepth, visited);
                
            }
        }
        
        ccDepth.decrement();
    }

    /**
     * For each active vertex of occOrig, its edges are copied with addEdge to a vertex of occNew
     * sharing its base name, and the original is deactivated when that vertex is a different
     * object.
     */
    @Override
    public void retypeVertex(OntClass occOrig, OntClass occNew) {

        for (Vertex v : this.getVertexList(occOrig)) {
            
            String baseName = v.getBaseName();
            
            Vertex vNew;
            
            if (findVertex(occNew, baseName) == null) {
                
                vNew = findOrCreateVertex(occNew, baseName);

                CoreLogger.showWarning("retypeVertex/Vertex already Exists/Merging", vNew);
                
            } else {
                
                vNew = v;
                
            }
            
            for (Edge e :  v.getEdges()) {
                
                vNew.addEdge(e.getEdgeType(), e.getTargetVertex());
                
            }
            
            
            if (!vNew.equals(v)) {
                
                v.deactivate();
                
            }        
            
        }
    }

    /**
     * Replaces each propOrig edge by a propNew edge to the same target, adding the new edge before
     * deleting the old one with its inverse.
     */
    @Override
    public void retypeEdges(OntProperty propOrig, OntProperty propNew) {

        Iterator<Vertex> iter = getIterator();
        
        while(iter.hasNext()) {
            
            Vertex v = iter.next();
            
            for (Edge e : v.getEdgeList(propOrig)) {
            
                if (e.getEdgeType().equals(propOrig)) {
            
                 v.addEdge(propNew, e.getTargetVertex());
                 v.deleteEdgeAndInverse(e);
                 
                }
            }           
        }  
    }

    @Override
    public void dumpRdf() {
       
        // toRDF(Writer, boolean) leaves this PrintWriter, and with it System.out, open.
        PrintWriter out = new PrintWriter(System.out);
       
        this.toRDF(out, false);
       
        // Flushes so the RDF text reaches System.out now instead of waiting in the writer's
        // buffer.
        out.flush();
        
    }

    /**
     * String.matches requires the whole name to match, so the pattern "ab" accepts "ab" but not
     * "xaby"; a malformed pattern throws PatternSyntaxException.
     */
    @Override
    public Set<Vertex> findVertexFromRegEx(final String regEx) {
      
        Set<Vertex> results = new HashSet<Vertex>();

        Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

            final Vertex v = iter.next();

              final String name = v.getName();

              if (name.matches(regEx)) {
             
                  results.add(v);
              
              }
          
        }
      
        return results;

    }

    /**
     * Copies what the iterator yields into a new set, so later changes to the graph do not alter
     * the returned set.
     */
    @Override
    public Set<Vertex> getVertices() {

        Set<Vertex> results = new HashSet<Vertex>();

        Iterator<Vertex> iter = getIterator();

        while (iter.hasNext()) {

          Vertex v = iter.next();
            
          results.add(v);
        }
        
        return results;

    }

    /**
     * True only when an active vertex of the same type and base name exists in this graph.
     */
    @Override
    public boolean hasVertex(Vertex v) {
        
        return findVertex(v) != null;
    }
}
