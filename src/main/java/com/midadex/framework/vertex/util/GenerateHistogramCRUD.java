/*
 * Writes an HTML report about the graph named by the "vertex-field" parameter to the target's
 * print writer, in a fixed order. The report holds a table of on-line root modules, a table of
 * batch modules, one frequency table each for create, read, update and delete, and a closing table
 * marking which of those four histograms contain each count. HistogramCRUD fills the CRUD
 * histograms from compound-type vertices before any of their tables are written. When the graph id
 * is unknown, only a warning is logged and no output is written.
 */
package com.midadex.framework.vertex.util;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.core.IFrameworkGraphene;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.analysis.Histogram;
import com.midadex.framework.utilities.analysis.HistogramItem;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.GraphContainer;
import com.midadex.framework.vertex.support.VertexVariableTracing;
import com.midadex.framework.vertex.walker.CallsModuleWalker;
import com.midadex.framework.vertex.walker.VertexWalker;

import java.io.PrintWriter;
import java.util.Iterator;

/** Generate histograms for CRUD Operations */
public class GenerateHistogramCRUD implements IFrameworkGraphene, CoreConstants {

    /**
     * Returns a new TaskStatus that this method never changes, whether or not the graph was found.
     */
    @Override
    public TaskStatus execute(IAdapterInput source, IAdapterOutput target, IEnvironment parm) throws Exception {
        TaskStatus taskStatus = new TaskStatus();
        String id = source.getParameterValue("vertex-field");

        Graph graph = GraphContainer.getInstance().getGraph(id);

        if (graph != null) {
            HistogramCRUD histogram = new HistogramCRUD();
            PrintWriter out = target.getPrintWriter();

            out.println("<html>");

            generateOnlineTransactions(graph, out);

            generateBatchTransactions(graph, out);

            // Must run before the four generateReport calls and generateOverview, which read the
            // histograms it fills.
            histogram.generateHistogram(graph);

            generateReport(histogram.getCreates(), out);
            generateReport(histogram.getReads(), out);
            generateReport(histogram.getUpdates(), out);
            generateReport(histogram.getDeletes(), out);

            generateOverview(histogram, out);

            out.println("</html>");

        } else {
            CoreLogger.warning("field =\"" + id + "\" does not exist!");

        }

        return taskStatus;
    }

    /**
     * Lists call roots, meaning modules with no CALLED_BY edges but at least one CALLS edge. For
     * each root it walks the modules reachable through calls and counts those that have no CALLS
     * edge of their own.
     */
    private void generateOnlineTransactions(Graph graph, PrintWriter out) {
        out.println("<hr />");
        out.println("<h1>On-Line</h1>"); 
        out.println("<table border=\"1\">");
        out.println("<th>Module</th>");
        out.println("<th>Incoming</th>");
        out.println("<th>Outgoing</th>");

        Iterator<Vertex> iter = graph.getIterator(OntClass.MODULE);

        while (iter.hasNext()) {
            Vertex vertex = iter.next();

            // A module with 2 callers, or with callers but no calls, is skipped. One with 0
            // callers and 3 calls gets a row.
            int incoming = vertex.getEdges(OntProperty.CALLED_BY).length;
            int outgoing = vertex.getEdges(OntProperty.CALLS).length;

            if (incoming != 0) {
                continue;
            }
            if (outgoing == 0) {
                continue;
            }

            int edges = 0;

            VertexWalker walker = new VertexWalker(new CallsModuleWalker(new VertexVariableTracing(graph, graph, null, null)), vertex, null);
            for (Vertex vertexModule : walker.getVertices()) {

                // Counts the walked modules that make no calls. For example, if the walk yields A,
                // B, C and D, where A calls B and C, B calls D, and C and D call nothing, the
                // count is 2.
                if (vertexModule.getFirstEdge(OntProperty.CALLS) == null) {
                    edges++;
                }
            }

            out.println("<tr>");
            out.println("<td>" + vertex.getBaseName() + "</td>");
            // The Incoming column is written as a fixed 1 rather than a count.
            out.println("<td>1    </td>"); 
            out.println("<td>" + edges + "</td>");
            out.println("</tr>");
        }
        out.println("</table>");
    }

    /**
     * Lists modules with at least one EXECUTED_BY edge and at least one CRUD edge. Outgoing is the
     * sum of CREATE, READ, UPDATE and DELETE edges, so 2 reads and 1 update give 3.
     */
    private void generateBatchTransactions(Graph graph, PrintWriter out) {
        out.println("<hr />");        
        out.println("<h1>Batch</h1>");
        out.println("<table border=\"1\">");
        out.println("<th>Module</th>");
        out.println("<th>Incoming</th>");
        out.println("<th>Outgoing</th>");

        Iterator<Vertex> iter = graph.getIterator(OntClass.MODULE);
        while (iter.hasNext()) {
            Vertex vertex = iter.next();

            int incoming = vertex.getEdges(OntProperty.EXECUTED_BY).length;

            int outgoing = vertex.getEdges(OntProperty.CREATE).length;
            outgoing += vertex.getEdges(OntProperty.READ).length;
            outgoing += vertex.getEdges(OntProperty.UPDATE).length;
            outgoing += vertex.getEdges(OntProperty.DELETE).length;

            if (incoming == 0) {
                continue;
            }
            if (outgoing == 0) {
                continue;
            }

            out.println("<tr>");
            out.println("<td>" + vertex.getBaseName() + "</td>");
            out.println("<td>" + incoming + "</td>");

            out.println("<td>" + outgoing + "</td>");
            out.println("</tr>");
        }
        out.println("</table>");
    }

    /**
     * Writes one row per distinct edge count seen in any of the four histograms, in ascending
     * order. An X means that count occurs in that histogram, so if only read counts ever reached
     * 2, row 2 shows X only under Read.
     */
    private void generateOverview(HistogramCRUD histogram, PrintWriter out) {
        out.println("<hr />");
        out.println("<table border=\"1\">");
        out.println("<th>Occurance</th>");
        out.println("<th>Create</th>");
        out.println("<th>Read</th>");
        out.println("<th>Update</th>");
        out.println("<th>Delete</th>");

        Integer[] counts = histogram.getCounts();
        for (int count : counts) {
            out.println("<tr>");
            out.println("<td>" + count + "</td>");
            out.println("<td>" + (histogram.hasCreate(count) ? "X" : "-") + "</td>");
            out.println("<td>" + (histogram.hasRead(count) ? "X" : "-") + "</td>");
            out.println("<td>" + (histogram.hasUpdate(count) ? "X" : "-") + "</td>");

            out.println("<td>" + (histogram.hasDelete(count) ? "X" : "-") + "</td>");

            out.println("</tr>");
        }

        out.println("</table>");
    }

    /**
     * Writes one histogram as a table titled with its name, with one row per item in getMap's
     * iteration order giving the occurrence value and its frequency.
     */
    private void generateReport(Histogram histogram, PrintWriter out) {
        out.println("<hr />");
        out.println("<h1>" + histogram.getName() + "</h1>");
        out.println("<table border=\"1\">");
        out.println("<th>Occurance</th>");
        out.println("<th>Frequency</th>");

        for (HistogramItem item : histogram.getMap()) {
            out.println("<tr>");
            out.println("<td>" + item.getOccurance() + "</td>");
            out.println("<td>" + item.getFrequency() + "</td>");
            out.println("</tr>");
        }

        out.println("</table>");
    }
}
