/*
 * Provides static helpers over the vertex graph model: loading a graph from an RDF stream,
 * numbering vertices, and walking edges to find leaves, depths, inverse reachability and full
 * forward paths. The walks are recursive depth-first searches that carry their shared state
 * (visited sets, result collections and ContentContainer counters or flags) through the parameters
 * instead of fields. The pruning methods deactivate vertices and repeat whole passes until a pass
 * changes nothing. removeRecursions ties these together: each round deletes the deepest recursion
 * edge reported by RecursionBreakerItem and then calls pruneBorderedGraph.
 */
package com.midadex.framework.utilities.graphml;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.graph.DepthStatus;
import com.midadex.framework.graph.RecursionBreakerItem;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexSet;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.persistence.rdf.VertexLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class GraphUtils
{
    public static void clearAnnotateVertices(Graph graph)
    {
        try
        {
            for (Iterator<Vertex> iter = graph.getIterator(); iter.hasNext();)
            {
                Vertex vertex = iter.next();
                vertex.deleteProperty(VertexProperty.POSITION);
            }
        }
        catch (Exception e)
        {
            // Any failure from the graph is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public static void annotateVertices(Graph graph)
    {
        try
        {
            // Positions are 1-based and follow the graph iterator's order, so three vertices get
            // 1, 2 and 3.
            Integer count = 0;
            for (Iterator<Vertex> iter = graph.getIterator(); iter.hasNext();)
            {
                Vertex vertex = iter.next();
                count++;
                vertex.setProperty(VertexProperty.POSITION, count);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public static Graph loadGraphFromFilePath(String nameFile, String rdfFilePath) throws FileNotFoundException, IOException {
        File file = new File(rdfFilePath);
        InputStream fis = new FileInputStream( file );

        try {
            return loadGraph(nameFile, fis);
        } finally {
            // The stream is closed even when loading throws, because it is opened here.
            fis.close();
        }
    }

    private static Graph loadGraph(String nameFile, InputStream fis) {
        // nameFile is only used as the new graph's name; the content comes from the stream.
        Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, nameFile);
        VertexLoader vertexLoader = new VertexLoader(graph);
        vertexLoader.loadContent(fis);
        return graph;
    }

    public static Graph loadGraph(IAdapterInput source) {
        // The source's stream is passed on without being closed here, so closing it stays with the
        // caller.
        return loadGraph(source.getFileName(), source.getStream());
    }

    public static VertexSet getTargets(Edge[] edges)
    {
        // Putting the array into a HashSet drops edges that are equal to one another before their
        // targets are collected.
        Set<Edge> edgeSet = new HashSet<Edge>(Arrays.asList(edges));
        return getTargets(edgeSet);
    }
    public static VertexSet getTargets(Set<Edge> edgeSet)    {
        VertexSet result = new VertexSet();
        for (Edge edge : edgeSet)
        {
            result.add(edge.getTargetVertex());
        }
        return result;
    }

    public static boolean isValidName(String name)
    {
        if (name == null)
        {
            return false;
        }
        // A null name, or one ending in a dot, is rejected; any other string passes.
        if (name.endsWith("."))
        {
            return false;
        }

        return true;
    }

    /**
     * Normalizes whitespace, removes ampersands, replaces quotes with underscores
     * and strips trailing dots.
     * @param name the name to clean up, "UNKNOWN" is used when null
     * @return the cleaned name
     */
    public static String sanatizeName(String name)
    {
        if (name == null)
        {
            name = "UNKNOWN";
        }

        String name1 = StringUtils.normalizeSpace(name).trim();

        String name2 = name1.replace("&", "").replace("'", "_").replace("\"", "_").trim();

        // Normalizing runs before ampersands are removed, so gaps they leave stay: "Tom &
        // 'Jerry'.." becomes "Tom  _Jerry_.." and then, after both trailing dots are stripped one
        // at a time, "Tom  _Jerry_".
        while (name2.endsWith("."))
        {
            name2 = StringUtils.substringBeforeLast(name2, ".").trim();
        }

        return name2;
    }

    public static Set<Vertex> findForwardLeafs(Edge e)
    {
        Set<Vertex> setLeaf = new HashSet<Vertex>();

        // The walk starts at the edge's target, not its source; if the target has no forward
        // edges, the result holds only that target.
        walkAndFindLeafs(e.getTargetVertex(), new HashSet<Vertex>(), setLeaf);

        return setLeaf;
    }

    private static void walkAndFindLeafs(Vertex v, HashSet<Vertex> visited, Set<Vertex> setLeaf)
    {
        // Visited vertices are skipped, so cycles end and a leaf reached along several paths is
        // recorded once.
        if (!visited.contains(v))
        {
            visited.add(v);
            Set<Edge> forwardEdges = v.getForwardEdges();
            if (forwardEdges.isEmpty())
            {
                setLeaf.add(v);
            }
            else
            {
                for (Edge e : forwardEdges)
                {
                    walkAndFindLeafs(e.getTargetVertex(), visited, setLeaf);
                }
            }
        }
    }

    public static Map<Integer, Set<Vertex>> forwardBreadthWalker(Vertex v)
    {
        Map<Integer, Set<Vertex>> mapDepth2Vertex = new HashMap<Integer, Set<Vertex>>();

        Map<Vertex, Integer> mapVertex2Depth = getDepthMap(v);

        // Inverts the vertex-to-depth map into depth buckets; the start vertex is the only one at
        // depth 1 unless an edge leads back to it.
        for (Vertex vDepth : mapVertex2Depth.keySet())
        {
            Integer depth = mapVertex2Depth.get(vDepth);
            if (!mapDepth2Vertex.containsKey(depth))
            {
                mapDepth2Vertex.put(depth, new HashSet<Vertex>());
            }
            mapDepth2Vertex.get(depth).add(vDepth);
        }

        return mapDepth2Vertex;
    }

    public static Map<Vertex, Integer> getDepthMap(Vertex v)
    {
        Map<Vertex, Integer> mapVertex2Depth = new HashMap<Vertex, Integer>();

        // The counter starts at 0 and each call increments it on entry, so the start vertex gets
        // depth 1 and its direct targets depth 2.
        ContentContainer<Integer> ccDepth = new ContentContainer<Integer>(0);
        walkAndCaptureDepth(v, mapVertex2Depth, ccDepth, new HashSet<Edge>());

        return mapVertex2Depth;
    }

    private static void walkAndCaptureDepth(Vertex v, Map<Vertex, Integer> mapDepth, ContentContainer<Integer> ccDepth, HashSet<Edge> visited)
    {
        ccDepth.increment();

        // A vertex reached along several paths keeps the smallest depth seen, for example 2 rather
        // than 4.
        if (!mapDepth.containsKey(v))
        {
            mapDepth.put(v, ccDepth.getCount());
        }
        else
        {
            Integer depth = mapDepth.get(v);
            mapDepth.put(v, Math.min(depth, ccDepth.getCount()));
        }

        for (Edge e : v.getEdges())
        {
            // Each edge is followed at most once over the whole walk, which stops cycles but lets
            // a vertex be entered again through a different edge.
            if (!visited.contains(e))
            {
                visited.add(e);
                walkAndCaptureDepth(e.getTargetVertex(), mapDepth, ccDepth, visited);
            }
        }

        // Restores the counter on return so sibling branches start from the parent's depth.
        ccDepth.decrement();
    }


    /**
     * Determines whether vSource can be reached from vertex v by following inverse edges.
     * @param v the vertex to start from
     * @param vSource the vertex to look for
     * @return true if vSource was reached
     */
    public static boolean hasInverseCycle(Vertex v, Vertex vSource)
    {
        ContentContainer<Boolean> ccFound = new ContentContainer<Boolean>(false);

        walkAndFindInverseCycle(v,vSource,ccFound,new HashSet<Edge>());

        return ccFound.getValue();
    }

    private static void walkAndFindInverseCycle(Vertex v, Vertex vSource, ContentContainer<Boolean> ccFound, HashSet<Edge> visited)
    {
        // Reaching vSource only sets the flag; the walk does not go past that vertex but keeps
        // exploring other branches.
        if (vSource.equals(v))
        {
            ccFound.setValue(true);
        }
        else
        {
            for (Edge e : v.getInverseEdges())
            {
                if (!visited.contains(e))
                {
                    visited.add(e);
                    walkAndFindInverseCycle(e.getTargetVertex(), vSource, ccFound, visited);
                }
            }
        }
    }

    public static void collapseGraphToBranchPoints(Graph graph, Set<Vertex> set)
    {
        ContentContainer<Boolean> ccChanged = new ContentContainer<Boolean>(false);

        do
        {
            ccChanged.setValue(false);

            for (Vertex v : graph.getVertexList(OntClass.FIELD))
            {
                // Only a field with exactly one container is considered, and that container must
                // itself contain exactly one thing and not be in the protected set.
                if (v.getEdgeCount(OntProperty.CONTAINED_BY) == 1)
                {
                    Vertex vPrev = v.getFirstVertex(OntProperty.CONTAINED_BY);

                    if (vPrev.getEdgeCount(OntProperty.CONTAINS) == 1 && !set.contains(vPrev))
                    {
                        ccChanged.setValue(true);
                        // Every inverse edge of the removed container is copied onto the field
                        // with the same type and target before the container is deactivated.
                        for (Edge e : vPrev.getInverseEdges())
                        {
                            v.addEdge(e.getEdgeType(), e.getTargetVertex());
                        }
                        vPrev.deactivate();
                    }
                }
            }
        }
        while(ccChanged.getValue());

    }

    public static void showRdf(Graph graph) {
        // The writer is flushed but not closed, because closing it would also close System.out.
        PrintWriter out = new PrintWriter( System.out );
        graph.toRDF(out);
        out.flush();
    }

    public static List<Vertex> sortByBaseName(VertexSet vertexList2) {
        // Sorts a new list, so the passed set is left unchanged.
        List<Vertex> vertexList = new ArrayList<Vertex>(vertexList2);

        Collections.sort(vertexList, new Comparator<Vertex>(){
            public int compare(Vertex o1, Vertex o2) {
                return o1.getBaseName().compareTo(o2.getBaseName());
            }});

        return vertexList;
    }

    public static List<Edge> sortByBaseName(Set<Edge> forwardEdges2) {
        // Edges are ordered by their target's base name, not the source's.
        List<Edge> forwardEdges = new ArrayList<Edge>(forwardEdges2);

        Collections.sort(forwardEdges, new Comparator<Edge>(){
            public int compare(Edge o1, Edge o2) {
                return o1.getTargetBaseName().compareTo(o2.getTargetBaseName());
            }});

        return forwardEdges;
    }

    public static List<List<Vertex>> getAllSingleForwardPathsFromEdge(Vertex v) {
        List<List<Vertex>> results = new ArrayList<List<Vertex>>();

        Stack<Vertex> stack = new Stack<Vertex>();

        // A TreeSet orders the edges by their natural ordering, so Edge must be comparable.
        walkAndTraceSingleRoute(v, stack, results, new TreeSet<Edge>());

        return results;
    }

    private static void walkAndTraceSingleRoute(Vertex v, Stack<Vertex> stack, List<List<Vertex>> vertexPaths, SortedSet<Edge> visited) {
        stack.push(v);

        // A vertex with no forward edge ends a path, and the current stack is copied as one
        // result, listed from the start vertex down.
        if (!v.hasForwardEdge()) {
            ArrayList<Vertex> list = new ArrayList<Vertex>(stack);
            vertexPaths.add(list);
        } else {
            for (Edge e : v.getForwardEdges()) {
                if (!visited.contains(e)) {
                    visited.add(e);
                    walkAndTraceSingleRoute(e.getTargetVertex(), stack
                        ,vertexPaths, visited);
                    // Removing the edge after the recursive call limits the exclusion to the
                    // current path, so the same edge can appear in other paths. With A->B, A->C
                    // and B->C this yields [A,B,C] and [A,C].
                    visited.remove(e);
                }
            }
        }

        stack.pop();
    }

    public static List<List<Vertex>> getAllSingleForwardPathsFromEdge2(Vertex v, OntProperty prop) {
        List<List<Vertex>> results = new ArrayList<List<Vertex>>();

        Stack<Vertex> stack = new Stack<Vertex>();

        walkAndTraceSingleRoute2(v, stack, results, prop, new TreeSet<Edge>());

        return results;
    }

    private static void walkAndTraceSingleRoute2(Vertex v, Stack<Vertex> stack, List<List<Vertex>> vertexPaths,
                                                 OntProperty prop, SortedSet<Edge> visited) {
        stack.push(v);

        // Same backtracking as walkAndTraceSingleRoute, but only edges of prop are followed, and a
        // vertex without such an edge ends a path.
        if (!v.hasEdge(prop)) {
            ArrayList<Vertex> list = new ArrayList<Vertex>(stack);
            vertexPaths.add(list);
        } else {
            for (Edge e : v.getEdgeList(prop)) {
                if (!visited.contains(e)) {
                    visited.add(e);
                    walkAndTraceSingleRoute2(e.getTargetVertex(), stack
                            ,vertexPaths, prop, visited);
                    visited.remove(e);
                }
            }
        }

        stack.pop();
    }

    public static int pruneBorderedGraph(Graph graph, Vertex vTreetop, Vertex vOutcome) {
        ContentContainer<Boolean> ccGraphChanged = new ContentContainer<Boolean>(false);

        int reduction = 0;

        do {
            ccGraphChanged.setValue(false);
            for (Iterator<Vertex> iter = graph.getIterator(); iter.hasNext();) {
                Vertex v = iter.next();

                // The two border vertices are never removed, even when they have no edge on one
                // side.
                if (!v.equals(vOutcome) && !v.equals(vTreetop)) {
                    // A vertex with no forward edge, or with no inverse edge, is deactivated and
                    // counted, and the whole pass repeats while anything changed.
                    if (!v.hasForwardEdge()) {
                        v.deactivate();
                        ccGraphChanged.setValue(true);
                        reduction++;
                    } else if (!v.hasInverseEdge()) {
                        v.deactivate();
                        ccGraphChanged.setValue(true);
                        reduction++;
                    }
                }
            }

        }
        while (ccGraphChanged.getValue());

        return reduction;
    }

    public static boolean removeRecursions(Graph graph, Vertex vTreetop, Vertex vOutcome) {
        boolean result = false;
        int reduction = 0;

        do {
            reduction = 0;
            // The recursion list is rebuilt every round because the previous round removed an edge
            // and pruned vertices.
            RecursionBreakerItem rb = new RecursionBreakerItem(vTreetop, vOutcome);
            List<DepthStatus> recursions = rb.getListRecursion();

            removeMaxRecursion(recursions);
            reduction = GraphUtils.pruneBorderedGraph(graph, vTreetop, vOutcome);
            System.out.println("Raduction : " + reduction);
            result = true;
        } while (reduction  != 0);

        return result;
    }

    private static void removeMaxRecursion(List<DepthStatus> recursions) {
        ContentContainer<DepthStatus> ccMaxDepth = new ContentContainer<DepthStatus>(null);

        for (DepthStatus ds : recursions) {
            DepthStatus max = ccMaxDepth.getValue();

            if (max == null) {
                ccMaxDepth.setValue(ds);
            } else {
                // The strict comparison keeps the first of several recursions with equal depth.
                if (max.getDepth() < ds.getDepth()) {
                    ccMaxDepth.setValue(ds);
                }
            }
        }

        DepthStatus max = ccMaxDepth.getValue();

        // With an empty list nothing is deleted; otherwise one edge and its inverse are removed.
        if (max != null) {
            VertexTriple vt = max.getVt();
            vt.deleteEdgeAndInverse();
        }
    }

    public static void removeDuplicateLogic(Graph graphFull, Vertex vTreeTop, Vertex vOutcome) {
    }
}
