/*
 * Declares the response side built from a request's parameters, which
 * RequestParameters.getResponseParameters supplies. It repeats the target and display getters of
 * RequestParameters and adds setters for vertex name and type, content, report, frame, trace,
 * database, package, direction and depth, plus calls that remove the vertex, package or trace. It
 * also declares methods that write content to a PrintWriter and methods that return link strings.
 * All of them work on one object per request.
 */
package com.midadex.framework.utilities.servlet.definition;

import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;

import java.io.PrintWriter;

public interface ResponseParameters {

    public String getProjection();

    public String getSourceName();

    public String getDatabase();

    public String getVertexType();

    public String getVertexName();

    public String getFrameName();

    public String getType();

    public String getExportType();

    public String getContent();

    public String getText();

    public String getReport();

    public String getAnchor();

    public int getIndex();

    public GraphTrace getTrace();

    public String getNavigation();

    public void removeVertex();

    public void echoContent(PrintWriter out);

    public void setVertexName(String vertexName);

    public String getOptions();

    public void setNavigation(String navigation);

    public String hrefNavigation();

    public String hrefReports();

    public String hrefExports();

    public void setContent(String content);

    public void setReport(String report);

    public String getFileSystemPath();

    public boolean isServlet();

    public void setFrameName(String frameName);

    public void setVertexType(String vertexType);

    public void setExportType(String exportType);

    public void setTrace(GraphTrace trace);

    public String getLang();

    public boolean getAddTraceLinks();

    public void setAddTraceLinks(boolean addTraceLinks);

    public ResponseParameters getResponseParameters();

    /**
     * Declared to throw Exception, so every caller must catch or declare it.
     */
    public String getTraceURI() throws Exception;

    public String getInspect();

    /**
     * Takes a boolean even though getInspect returns a String.
     */
    public void setInspect(boolean inspect);

    public String getDirection();

    public String getDepth();

    public int getMaxDepth();

    public void setDatabase(String database);

    public void setPackage(String name);

    public String getPackage();

    public void setVertex(Vertex vertex);

    public void removePackage();

    public abstract String hrefClient();

    public void setDirection(String direction);

    public void setDepth(String depth);

    public void removeTrace();

    /**
     * Overload of setTrace that takes a vertex and returns a GraphTrace, unlike the void
     * setTrace(GraphTrace).
     */
    public GraphTrace setTrace(Vertex vertex);

    public void clearTrace();

    public String getMain();

    public String getProperty();

    public abstract String getQFilter();

    public abstract String getDisplaySelection();

    public abstract String getImageType();

}
