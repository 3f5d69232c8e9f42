/*
 * Static helpers that turn a Graph of typed vertices and edges into GraphML through
 * GraphmlBuilder, and that format resolved conditional expressions into multi-line labels. Three
 * exports exist: one file per MODULE with its direct dependents, a single CRUD.graphml of module
 * dependencies, and a forward graph of all vertices in which clusters become nested groups. The
 * forward export runs in passes that share a name map and a counter: nodes are added first, each
 * recording in the map the label it was given, and edges are added last by looking those labels
 * up. The private logic-walking methods build a tree of LogicSegment objects from conditional and
 * service vertices reached along forward edges.
 */
package com.midadex.framework.graphml.engine;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.code.CicsTransaction;
import com.midadex.framework.code.CicsTransactions;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.enumeration.GraphBuilderStatus;
import com.midadex.framework.enumeration.ViewMode;
import com.midadex.framework.graphml.FunctionalComponent;
import com.midadex.framework.graphml.GraphFilter;
import com.midadex.framework.graphml.GraphFilterDefault;
import com.midadex.framework.graphml.GraphmlHelper;
import com.midadex.framework.graphml.LogicSegment;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.logic.ConditionalTree;
import com.midadex.framework.utilities.BinaryTreeResolver;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GraphmlUtilsTng implements CoreConstants {
    /**
     * Shared configuration used by processVertex when a logic vertex has no TEXT property and its
     * logic-model tree must be rendered as program text.
     */
    private static final TreeResolverConfig trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);

    /**
     * Turns a condition tree into text with BinaryTreeResolver, then applies the same label
     * formatting as formatConditional, including its rule that null becomes a dash.
     */
    public static String getResolvedCondition(ASTElement condition) {
        BinaryTreeResolver rpnResolver = new BinaryTreeResolver();
        String resolveTest = rpnResolver.resolve(condition);
        return formatConditional(resolveTest);
    }

    /**
     * Example: A == 1 && B GT 2 becomes A EQUALS 1, a carriage return, AND, a carriage return, B
     * GREATER THAN 2; each carriage return starts a new label line. Order matters: && and ||
     * become words before the spacing fixes, and OR( gains its space before the split on OR, so X
     * OR(Y) ends as X, OR, (Y) on three lines. LT and GT are replaced only as whole words, so a
     * name such as DELTA is left alone.
     */
    public static String formatConditional(String resolveTest) {
        if (resolveTest == null)
            return "-";

        return StringUtilities.normalizeSpace(resolveTest).replace("&&", "AND").replace("||", "OR")
                .replace(" OR(", " OR (").replace(" AND(", " AND (").replace(" AND ", "\rAND\r")
                .replace(" OR ", "\rOR\r").replace(" : ", ":").replace("THRU", "THRU\r").replace("==", "EQUALS")
                .replaceAll("\\bLT\\b", "LESS THAN").replaceAll("\\bGT\\b", "GREATER THAN").replace(" NOT =", " !=");
    }

    /**
     * Writes one file per MODULE vertex, named after its base name plus .graphml, holding the
     * module and each direct dependent that passes the edge-type exclude list, the target-type
     * exclude list and filter.isAllowed, with the lower-cased edge type as edge label. Here the
     * filter must not be null, as it is used without being replaced by a default.
     */
    public static void buildGraphmlFromGraphModule(IAdapterOutput target, Graph graph, GraphFilter filter)
            throws IOException {

        /*
         * Loop through calling MODULE vertices
         */
        for (Vertex vModule : graph.getVertexList(OntClass.MODULE)) {
            String sourceName = vModule.getBaseName();
            PrintWriter out = target.getPrintWriter(sourceName + ".graphml");

            GraphmlBuilder callGraph = new GraphmlBuilder(graph, out, filter);
            callGraph.addNode(sourceName, filter.getViewMode(), GraphmlHelper.getColor(OntClass.MODULE));

            /*
             * Fan out to the directly dependent vertices.
             */
            for (Edge edge : vModule.getDependentEdges()) {
                if (!filter.getPropExcludeList().contains(edge.getEdgeType())) {
                    Vertex vTarget = edge.getTargetVertex();
                    OntClass type = vTarget.getType();
                    if (!filter.getExcludeList().contains(type)) {
                        if (filter.isAllowed(vModule, edge)) {
                            String color = GraphmlHelper.getColor(type);
                            final String targetName = vTarget.getBaseName();
                            callGraph.addNode(targetName, filter.getViewMode(), color);
                            callGraph.addEdge(sourceName, targetName, edge.getEdgeType().toString().toLowerCase());
                        }
                    }
                }
            }

            callGraph.save();
        }
    }

    /**
     * Collects every qualifying module into the single CRUD.graphml file; a null filter is
     * replaced by GraphFilterDefault.
     */
    public static void buildOverallGraphmlFromGraphModule(IAdapterOutput target, Graph graph, GraphFilter filterParam)
            throws IOException {

        GraphFilter filter = filterParam;
        if (filter == null)
            filter = new GraphFilterDefault();

        PrintWriter out = target.getPrintWriter("CRUD.graphml");
        GraphmlBuilder callGraph = new GraphmlBuilder(graph, out, filter);
        for (Vertex vModuleOrig : graph.getVertexList(OntClass.MODULE)) {
            // Modules for which the filter reports no active edges contribute no node at all.
            if (!filter.hasActiveEdges(vModuleOrig)) {
                continue;
            }

            // The filter may stand several vertices in for one module; each becomes a source node
            // and receives the original module's dependent edges, while the allow check below
            // still looks at the original module.
            for (Vertex vModule : filter.getSubstitute(vModuleOrig)) {
                String sourceName = vModule.getBaseName();
                String colorSource = GraphmlHelper.getColor(vModule.getType());
                callGraph.addNode(sourceName, filter.getViewMode(), colorSource);

                for (Edge edge : vModuleOrig.getDependentEdges()) {
                    // The target comes from the filter rather than straight from the edge, so the
                    // filter decides which vertex an edge points to; the edge label likewise comes
                    // from filter.getEdgeName.
                    Vertex vTarget = filter.getFilteredTarget(edge);
                    if (filter.getPropExcludeList().contains(edge.getEdgeType())) {
                        continue;
                    }
                    OntClass type = vTarget.getType();
                    if (filter.getExcludeList().contains(type)) {
                        continue;
                    }
                    if (!filter.isAllowed(vModuleOrig, edge)) {
                        continue;
                    }
                    String color = GraphmlHelper.getColor(type);
                    final String targetName = vTarget.getBaseName();
                    callGraph.addNode(targetName, filter.getViewMode(), color);
                    callGraph.addEdge(sourceName, targetName, filter.getEdgeName(edge));
                }
            }
        }

        callGraph.save();
    }

    /**
     * The edge pass must run after both node passes, because it connects edges using the labels
     * the node passes recorded, falling back to the raw vertex name for vertices that were never
     * added.
     */
    public static void buildGraphmlForwardFromGraph(Graph graph, PrintWriter out, GraphFilter filterParam)
            throws ClassNotFoundException {

        GraphFilter filter;
        if (filterParam == null)
            filter = new GraphFilterDefault();
        else
            filter = filterParam;

        // Maps vertex names to the node names used in the graphml output
        // (see processVertex()).
        //
        Set<GraphBuilderStatus> gbs = filter.getGraphBuilderStatus();
        Set<OntProperty> forwardRelations = OntProperty.getForwardEdgeTypes();
        Map<String, String> mapGraphmlNames = new HashMap<>();

        GraphmlBuilder callGraph = new GraphmlBuilder(graph, out, filter);

        /*
         * Process the vertices that are not contained in a cluster first; the
         * clustered ones are added by walkClusters().
         */
        final ContentContainer<Integer> counter = new ContentContainer<>(0);
        // The counter is shared with processVertex across both node passes and numbers the
        // conditional nodes.
        Iterator<Vertex> iter = graph.getIterator();
        while (iter.hasNext()) {
            final Vertex vertex = iter.next();
            // Vertices inside a cluster are skipped here so that they are added once, inside their
            // group.
            if (!vertex.hasEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER)) {
                processVertex(filter, mapGraphmlNames, callGraph, counter, vertex);
            }
        }

        /*
         * Try building a nested structure of the presented clusters
         */
        for (Vertex vertex : graph.getVertexList(OntClass.CLUSTER)) {
            // Only outermost clusters start a walk; nested clusters are reached through their
            // parent's CONTAINS edges.
            if (!vertex.hasEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER)) {
                walkClusters(filter, mapGraphmlNames, callGraph, counter, vertex);
            }
        }

        /*
         * Output to the graphml file all the edges for the vertexes.
         */
        Iterator<Vertex> vertexIter = graph.getIterator();
        while (vertexIter.hasNext()) {
            final Vertex vertex = vertexIter.next();
            // Clusters are drawn as groups rather than nodes, so they are never the source of an
            // edge.
            if (vertex.getType() == OntClass.CLUSTER) {
                continue;
            }

            final String sourceNodeName = getNameFromVertex(mapGraphmlNames, vertex);
            OntClass type = vertex.getType();
            // An empty include list admits every type that is not excluded; the same test is
            // applied to the target type below.
            if (filter.getExcludeList().contains(type)
                    || (!filter.getIncludeList().isEmpty() && !filter.getIncludeList().contains(type))) {
                continue;
            }

            for (Edge edge : vertex.getEdges()) {
                final OntProperty relation = edge.getEdgeType();

                // Only edges that are not excluded and belong to the forward edge types
                // are written.
                //
                if (filter.getPropExcludeList().contains(relation) || !forwardRelations.contains(relation)) {
                    continue;
                }

                final String nameEdge;
                if (gbs.contains(GraphBuilderStatus.HIDE_EDGE_NAMES)) {
                    nameEdge = "";
                } else {
                    nameEdge = OntProperty.getName(relation);
                }

                // Check whether the type return from the relation object is a potential
                // target to be added to the graphml file.
                //
                OntClass targetType = edge.getTargetType();
                if (filter.getExcludeList().contains(targetType)
                        || (!filter.getIncludeList().isEmpty() && !filter.getIncludeList().contains(targetType))) {
                    continue;
                }
                final String targetNodeName = getNameFromVertex(mapGraphmlNames, edge.getTargetVertex());
                if ((sourceNodeName != null) && (targetNodeName != null)) {
                    // The edge colour follows the target's type and is prefixed with #, whereas
                    // nodes receive the colour without it.
                    callGraph.addEdge(sourceNodeName, targetNodeName, nameEdge, "#" + GraphmlHelper.getColor(targetType),
                            1.0);
                }
            }
        }

        callGraph.save();
    }

    /*
     * Some clusters could belong to other clusters. Here we adapt to structure of
     * the clusters by using nested calls.
     */
    private static void walkClusters(GraphFilter filter, Map<String, String> mapGraphmlNames, GraphmlBuilder callGraph,
            ContentContainer<Integer> counter, Vertex vertex) {
        // Adds a group for the cluster before its members, then handles each CONTAINS child:
        // nested clusters by recursion, all other vertices through processVertex.
        String name = vertex.getName();
        callGraph.addGroup(name, ViewMode.BASE_NAME);
        for (Edge edge : vertex.getEdges(OntProperty.CONTAINS)) {
            Vertex target = edge.getTargetVertex();
            if (target.getType() == OntClass.CLUSTER) {
                walkClusters(filter, mapGraphmlNames, callGraph, counter, target);
            } else {
                processVertex(filter, mapGraphmlNames, callGraph, counter, target);
            }
        }
    }

    /**
     * Adds one non-cluster vertex as a node and records in mapGraphmlNames the label it was given,
     * which the edge pass later uses to connect edges. Vertices rejected by the include or exclude
     * list get no node and no map entry.
     */
    private static void processVertex(GraphFilter filter, Map<String, String> mapGraphmlNames, GraphmlBuilder callGraph,
            ContentContainer<Integer> counter /* incremental id */, Vertex vertex) {
        /*
         * Clusters are not processed here; they are added as groups by walkClusters().
         */
        if (vertex.getType() == OntClass.CLUSTER)
            return;

        // The counter advances before the type checks, so filtered-out vertices still use up a
        // number; the first vertex gets 1.
        counter.increment();

        String name = vertex.getName();
        final OntClass type = vertex.getType();
        String color = GraphmlHelper.getColor(type);

        if (!filter.getIncludeList().isEmpty()) {
            if (!filter.getIncludeList().contains(type)) {
                return;
            }
        }

        if (filter.getExcludeList().contains(type)) {
            return;
        }

        // A conditional vertex becomes a diamond labelled with its sequence number and condition,
        // for example 3.if, a line break, then A EQUALS 1. The condition comes from the TEXT
        // property, otherwise from the logic-model description resolved as program text; if
        // neither exists the label shows a dash.
        if (type == OntClass.COMPUTATIONALLOGIC) {
            @SuppressWarnings("unused")
            String json = vertex.getPropertyAsJson(VertexProperty.LOGIC);
            String resolve = vertex.getProperty(VertexProperty.TEXT);
            if (resolve == null) {
                ASTElement elem = vertex.getXMLDescription("logic-model");
                if (elem != null) {
                    resolve = elem.resolveBinaryTree(trc);
                }
            }
            String nodedName = counter.getCount() + ".if" + "\r" + formatConditional(resolve);
            mapGraphmlNames.put(name, nodedName);

            callGraph.addDiamondNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.DATACONTAINER) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.CONTAINER) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.COMPUTATIONALDIRECTIVE) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.COMPOUNDTYPE) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.TRANSFERPOINT) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.VALUE) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.VARIABLE) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.ASSEMBLY) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.RESOURCE) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            // Resources, classes and interfaces are shown by base name whatever view mode the
            // filter asks for.
            callGraph.addNode(mapGraphmlNames.get(name), ViewMode.BASE_NAME, color);
        } else if (type == OntClass.BUSINESSOBJECT) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.MODULE) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            // Modules tagged source keep their type colour; every other module, untagged ones
            // included, is drawn red.
            String tag = vertex.getProperty(VertexProperty.TAG);
            String moduleColor;
            if ((tag != null) && tag.equals("source"))
                moduleColor = color;
            else
                moduleColor = "FF0000";

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), moduleColor);
        } else if (type == OntClass.BUSINESSRULE) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.TRANSFERTARGET) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.CLASS) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), ViewMode.BASE_NAME, color);
        } else if (type == OntClass.INTERFACE) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), ViewMode.BASE_NAME, color);
        } else if (type == OntClass.FIELD) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else if (type == OntClass.BLOCK) {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));

            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        } else {
            mapGraphmlNames.put(name, filter.getDisplayName(vertex));
            callGraph.addNode(mapGraphmlNames.get(name), filter.getViewMode(), color);
        }
    }

    /**
     * Returns the label processVertex recorded for the vertex, or the vertex's own name when none
     * was recorded, as for vertices skipped by the filters.
     */
    private static String getNameFromVertex(Map<String, String> mapGraphmlNames, Vertex vertex) {
        final String name = mapGraphmlNames.get(vertex.getName());
        if (name != null)
            return name;

        return vertex.getName();
    }

    /**
     * Parses the vertex's LOGIC JSON into a ConditionalTree, appends a new segment for it under
     * the given parent, then walks the vertex's successors once per child of the tree. Null or
     * empty JSON adds nothing; a parse or walk failure is logged with the JSON and otherwise
     * ignored, leaving a segment already appended in place.
     */
    @SuppressWarnings("unused")
    private void processComputationalLogic(Vertex vertexLogic, Set<String> processed,
            List<LogicSegment> logicSegmmentList, LogicSegment paretLogicSegmment, CicsTransactions cicsTransactions) {
        String json = vertexLogic.getPropertyAsJson(VertexProperty.LOGIC);
        if ((json == null) || (json.isEmpty()))
            return;
        final Gson gson = new GsonBuilder().create();
        try {
            final ConditionalTree rootConditionalTree = gson.fromJson(json, ConditionalTree.class);
            final LogicSegment computationalLogicSegment = new LogicSegment(rootConditionalTree, paretLogicSegmment);
            logicSegmmentList.add(computationalLogicSegment);

            for (ConditionalTree conditionalTree : rootConditionalTree.getChildren()) {
                addLogicCell(conditionalTree, vertexLogic, processed, computationalLogicSegment, cicsTransactions);
            }
        } catch (Exception e) {
            CoreLogger.error("Invalid JSON : " + json);
        }
    }

    private void processService(Vertex vertexLogic, Set<String> processed, List<LogicSegment> logicSegmmentList,
            LogicSegment paretLogicSegmment, CicsTransactions cicsTransactions) {
        // Looks the transaction up by the vertex's base name and appends it as a leaf segment; the
        // vertex is not added to the processed set.
        final CicsTransaction cicsTransaction = cicsTransactions.findTransaction(vertexLogic.getBaseName());
        final FunctionalComponent functionalComponent = new FunctionalComponent(cicsTransaction);
        final LogicSegment computationalLogicSegment = new LogicSegment(functionalComponent, paretLogicSegmment);
        logicSegmmentList.add(computationalLogicSegment);
    }

    private void addLogicCell(ConditionalTree conditionalTree, Vertex vertexLogic, Set<String> processed,
            LogicSegment logicSegmmment, CicsTransactions cicsTransactions) {
        // Successors come from the vertex's NEXT_IN_SEQUENCE_IF_TRUE and NEXT_IN_SEQUENCE_IF_FALSE
        // edges and fill the segment's true and false branches, each with this segment as parent;
        // since processed is shared, later calls for the same successors return at once.
        walkLogic(vertexLogic.getFirstVertex(OntProperty.NEXT_IN_SEQUENCE_IF_TRUE), processed,
                logicSegmmment.getTrueBranch(), logicSegmmment, cicsTransactions);
        walkLogic(vertexLogic.getFirstVertex(OntProperty.NEXT_IN_SEQUENCE_IF_FALSE), processed,
                logicSegmmment.getFalseBranch(), logicSegmmment, cicsTransactions);
    }

    private void walkLogic(Vertex vertex, Set<String> processed, List<LogicSegment> logicSegmmentList,
            LogicSegment paretLogicSegmment, CicsTransactions cicsTransactions) {
        /*
         * Do not visit the same vertex twice.
         */
        if (vertex == null)
            return;

        // Visits are keyed by vertex name, so vertices sharing a name are walked only once.
        if (processed.contains(vertex.getName()))
            return;
        processed.add(vertex.getName());

        for (Edge edge : vertex.getEdgeSet()) {
            final OntProperty relation = edge.getEdgeType();
            // Backward, caller and container edges are skipped so the walk only moves forward
            // through the sequence.
            if (relation == OntProperty.PREV_IN_SEQUENCE_IF_TRUE)
                continue;
            if (relation == OntProperty.PREV_IN_SEQUENCE_IF_FALSE)
                continue;

            if (relation == OntProperty.CALLED_BY)
                continue;

            if (relation == OntProperty.CONTAINED_BY)
                continue;

            final Vertex target = edge.getTargetVertex();
            // Transfer targets and directives add no segment; the walk passes through them into
            // the same list and parent. Logic vertices open a nested segment, services add a leaf,
            // and any other target type ends the walk along that edge.
            if (target.getType() == OntClass.TRANSFERTARGET) {
                walkLogic(target, processed, logicSegmmentList, paretLogicSegmment, cicsTransactions);
            } else if (target.getType() == OntClass.COMPUTATIONALDIRECTIVE) {
                walkLogic(target, processed, logicSegmmentList, paretLogicSegmment, cicsTransactions);
            } else if (target.getType() == OntClass.COMPUTATIONALLOGIC) {
                processComputationalLogic(target, processed, logicSegmmentList, paretLogicSegmment, cicsTransactions);
            } else if (target.getType() == OntClass.SERVICE) {
                processService(target, processed, logicSegmmentList, paretLogicSegmment, cicsTransactions);
            }
        }
    }
}
