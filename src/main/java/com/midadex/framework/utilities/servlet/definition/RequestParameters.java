/*
 * Declares the read side of one page request: the target database, vertex and report, the display,
 * image and export choices, graph direction and depth, query classes and names, and the trace.
 * Implementations fill these values when they are constructed, either from a servlet request or
 * from a map of posted values. setSessionContent is the only method that changes them, so callers
 * that want session values must call it after construction and before reading depth or image type.
 * getResponseParameters derives the response side from this object.
 */
package com.midadex.framework.utilities.servlet.definition;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.utilities.servlet.SessionParameters;
import com.midadex.framework.utilities.servlet.impl.RequestParameter;
import com.midadex.framework.vertex.GraphTrace;

import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public interface RequestParameters {

    public String getProjection();

    public String getSourceName();

    public String getDatabase();

    public String getMain();

    public String geVertexType();

    public String getVertexName();

    public String getFrameName();

    public String getType();

    public String getContent();

    public String getText();

    public String getReport();

    public String getAnchor();

    /**
     * Page index as an int; both implementations in this package return 0 when the value is
     * missing or is not a number.
     */
    public int getIndex();

    public GraphTrace getTrace();

    public String getNavigation();

    public boolean isServlet();

    public String getLang();

    public ResponseParameters getResponseParameters();

    public String getWorkFlowName();

    public String getInspect();

    public String getImageType();

    public String getExportType();

    public String getDirection();

    public String getDepth();

    /**
     * Both implementations return the depth when it parses to a positive number, otherwise 10.
     */
    public int getMaxDepth();

    public boolean isAdmin();

    public String getPackage();

    public boolean isCache();

    public OntClass getQueryClass1();

    public OntClass getQueryClass2();

    public String getQueryName1();

    public String getQueryName2();

    public void list(PrintWriter out);

    public boolean isDetailField();

    public String getProperty();

    /**
     * The request-based implementation maps blank values to null and records the lookup; the
     * map-based one ignores the request argument.
     */
    public String getParameter(HttpServletRequest request, String name);

    /**
     * Lets session-held values fill what the request left out, after construction.
     */
    void setSessionContent(String name, SessionParameters sessionParameters);

    String getQFilter();

    String getDisplaySelection();

    HttpServletRequest getHttpServletRequest();

    /**
     * The request-based implementation returns its live list of recorded lookups; the map-based
     * one returns null.
     */
    Vector<RequestParameter> getRequestParameters();

}
