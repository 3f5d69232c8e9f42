/*
 * Gathers one request's values from a map of parameter names to single values. The constructor
 * logs every map entry, then reads each name through getParameter(Map, String), which turns blank
 * values into null; defaults fill export type, image, direction, depth, cache, property and
 * display selection. Unlike RequestParametersGetImpl, it reads plain names instead of "-sel"
 * names, except for "display-sel". It also never sets text and records no parameter list. The map
 * is kept so that the interface's getParameter can read from it later.
 */
package com.midadex.framework.utilities.servlet.impl;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.ServletConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.servlet.SessionParameters;
import com.midadex.framework.utilities.servlet.definition.RequestParameters;
import com.midadex.framework.utilities.servlet.definition.ResponseParameters;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.impl.VertexTraceImpl;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Parameters read from a map of names to single values. The initializers give image "svg",
 * direction "auto" and depth "1". setSessionContent can still replace depth and image after
 * construction with the values that the session holds.
 */
public class RequestParametersPostImpl implements RequestParameters, ServletConstants, CoreConstants {

    /**
     * Replaced by getTrace on each call with a re-parsed copy, or with null if that parse fails.
     */
    private GraphTrace trace;
    private String projection;
    private String sourceName;
    private String database;
    private String main;
    private String vertexType;
    private String vertexName;
    private String frameName;
    private String type;
    private String content;
    private String text;
    private String anchor;
    private String index;
    private String report;
    private String navigation;
    private boolean isServlet = true;
    private String lang;
    private String _wfname;
    private String _inspect;
    private String _exportType;
    private String _imageType = "svg";
    private String _direction = "auto";
    private String _depth = "1";

    private boolean isAdmin = true;
    private String _package;
    private boolean _cache = true;

    private OntClass _queryClass1;
    private OntClass _queryClass2;
    private String _queryName1;
    private String _queryName2;
    private String _property;
    /**
     * The caller's map itself, not a copy, so later changes to it show through
     * getParameter(HttpServletRequest, String).
     */
    private Map<String, String> _hashMap;
    private String _qfilter;
    private String _displaySelection;

    public RequestParametersPostImpl(final Map<String, String> hashMap) {

        // hashMap must be non-null; every name and value is written through CoreLogger.println
        // before any parsing.
        CoreLogger.println("RequestParametersPostImpl/map size = " + hashMap.size());
        final Iterator<String> iter = hashMap.keySet().iterator();
        while (iter.hasNext()) {
            final String key = iter.next();
            final String value = hashMap.get(key);
            CoreLogger.println("RequestParametersPostImpl/map name = " + key + ", value = " + value);
        }

        isServlet = true;
        _hashMap = hashMap;
        try {
            // The outer catch is needed because InstantiationError is an Error that catch
            // Exception does not reach; on any failure trace stays null.
            if (getParameter(hashMap, "trace-id") != null) {
                try {
                    trace = new VertexTraceImpl(getParameter(hashMap, "trace-id"));
                } catch (final Exception e) {
                    CoreLogger.error(e.getMessage());
                    trace = null;
                }
            }
        } catch (final InstantiationError e) {
            CoreLogger.error(e.getMessage());
        }
        projection = getParameter(hashMap, "projection");
        sourceName = getParameter(hashMap, "source-name");
        database = getParameter(hashMap, "database");
        main = getParameter(hashMap, "main");
        vertexType = getParameter(hashMap, "vertex-type");
        vertexName = getParameter(hashMap, "vertex");
        frameName = getParameter(hashMap, "frame");
        lang = getParameter(hashMap, "lang");
        type = getParameter(hashMap, "type");
        content = getParameter(hashMap, "content");
        anchor = getParameter(hashMap, "anchor");
        index = getParameter(hashMap, "index");
        report = getParameter(hashMap, "report");
        navigation = getParameter(hashMap, "navigation");
        _package = getParameter(hashMap, "package");
        _wfname = getParameter(hashMap, "wfname");
        _inspect = getParameter(hashMap, "inspect");
        // Export type defaults to "uml-class" here, whereas RequestParametersGetImpl leaves it
        // null when absent.
        _exportType = getParameter(hashMap, "export-type", "uml-class");
        // Plain names are read here, so "image-sel", "direction-sel" and "depth-sel" have no
        // effect; these defaults match the field initializers.
        _imageType = getParameter(hashMap, "image", "svg");
        _direction = getParameter(hashMap, "direction", "auto");
        _depth = getParameter(hashMap, "depth", "1");
        // Only "true" in any letter case keeps caching on; any other non-blank value turns it off.
        _cache = Boolean.valueOf(getParameter(hashMap, "cache", Boolean.TRUE.toString()));

        final String class1 = getParameter(hashMap, "class1");
        // When class1 is absent or blank the field keeps its default null.
        if (class1 != null) {
            _queryClass1 = OntClass.getEnum(class1);
        }

        final String class2 = getParameter(hashMap, "class2");
        if (class2 != null) {
            _queryClass2 = OntClass.getEnum(class2);
        }
        _queryName1 = getParameter(hashMap, "name1");
        _queryName2 = getParameter(hashMap, "name2");
        _qfilter = getParameter(hashMap, "qfilter");
        _property = getParameter(hashMap, "property", "GDV");
        // The display selection is read only from "display-sel" and defaults to "client-name";
        // unlike RequestParametersGetImpl, ClientSettings is not updated.
        _displaySelection = getParameter(hashMap, "display-sel", "client-name");
    }

    /**
     * @param hashMap
     *            the request parameter
     * @param name
     *            parameter name
     * @param defaultValue
     *            default value to return, if request parameter name contains a <code>null</code> value
     * @return the parameter value
     */
    private String getParameter(final Map<String, String> hashMap, final String name, final String defaultValue) {
        // An absent key and a blank value both yield defaultValue; for example, "depth" mapped to
        // " " gives "1".
        String result = getParameter(hashMap, name);
        if (result == null) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * A missing key gives null, a value of only whitespace becomes null, and other values come
     * back untrimmed.
     */
    public String getParameter(final Map<String, String> hashMap, final String name) {
        String result = hashMap.get(name);
        if ((result != null) && (result.trim().length() == 0)) {
            result = null;
        }
        return result;
    }

    /**
     * Each call replaces the field with a trace re-parsed from its own text after turning "%23"
     * into '#', so "a%23b" becomes "a#b" and later calls see the decoded text. A parse failure is
     * logged and clears the field, so every later call returns null.
     */
    public GraphTrace getTrace() {
        if (trace != null) {
            try {
                trace = new VertexTraceImpl(trace.toString().replace("%23", "#"));
            } catch (final Exception e1) {
                CoreLogger.error(e1.getMessage());
                trace = null;
            }
        }
        return trace;
    }

    public String getProjection() {
        return projection;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getDatabase() {
        return database;
    }

    public String getMain() {
        return main;
    }

    public String geVertexType() {
        return vertexType;
    }

    public String getVertexName() {
        return vertexName;
    }

    public String getFrameName() {
        return frameName;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }

    public String getReport() {
        return report;
    }

    public String getAnchor() {
        return anchor;
    }

    /**
     * Any parse failure, including a missing index or text such as "abc", leaves 0.
     */
    public int getIndex() {

        // Initialize the page index
        int result = 0;
        try {
            result = Integer.parseInt(index);
        } catch (final Exception e) {
        }

        return result;
    }

    public String getNavigation() {
        return navigation;
    }

    public boolean isServlet() {
        return isServlet;
    }

    public String getLang() {
        return lang;
    }

    /**
     * Builds a new ResponseParametersImpl from this object on every call.
     */
    public ResponseParameters getResponseParameters() {
        return new ResponseParametersImpl(this);
    }

    public String getWorkFlowName() {
        return _wfname;
    }

    public String getInspect() {
        return _inspect;
    }

    public String getImageType() {
        return _imageType;
    }

    public String getExportType() {
        return _exportType;
    }

    public String getDirection() {
        return _direction;
    }

    public String getDepth() {
        return _depth;
    }

    /**
     * A depth that IntegerUtilities.getValue turns into a positive number is returned; otherwise
     * the result is 10.
     */
    public int getMaxDepth() {

        // Default maximum depth, unless a positive depth was given
        int result = 10;
        final int parmDepth = IntegerUtilities.getValue(_depth);
        if (parmDepth > 0) {
            result = parmDepth;
        }
        CoreLogger.info("RequestParametersImpl.getMaxDepth/result = " + result);
        return result;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public String getPackage() {
        return _package;
    }

    public boolean isCache() {
        return _cache;
    }

    @Override
    public OntClass getQueryClass1() {
        return _queryClass1;
    }

    @Override
    public OntClass getQueryClass2() {
        return _queryClass2;
    }

    @Override
    public String getQueryName1() {
        return _queryName1;
    }

    @Override
    public String getQueryName2() {
        return _queryName2;
    }

    /**
     * Only the escaped content is printed; a null content prints as the text "null" through string
     * concatenation.
     */
    @Override
    public void list(final PrintWriter out) {
        out.println("<table border=\"1\">");
        out.println("  <th>Name</th><th>Value</th>");
        out.println("  <tr><td>Content</td><td>" + escapeHtml(content) + "</td></tr>");
        out.println("</table>");
    }

    /**
     * Escapes & < > " and ' the same way RequestParametersGetImpl does; for example, it's becomes
     * it&#39;s, and null returns null.
     */
    private static String escapeHtml(final String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void setSessionContent(final String name, final SessionParameters sessionParameters) {
        // A null sessionParameters is ignored, and name must be non-null. Only "depth" and "image"
        // are applied, and only when the session holds a value.
        if (sessionParameters != null) {
            // A session value replaces even a value the map supplied: map depth "5" with session
            // depth "2" leaves _depth at "2".
            final String value = sessionParameters.getValue(name);
            if (value != null && name.equals("depth")) {
                _depth = value;
            } else if (value != null && name.equals("image")) {
                _imageType = value;
            }
        }
    }

    @Override
    public boolean isDetailField() {
        boolean result = false;
        if (database != null) {
            result = database.startsWith("detail://");
        }
        return result;
    }

    @Override
    public String getProperty() {
        return _property;
    }

    /**
     * Ignores request and reads the raw map value, so unlike getParameter(Map, String) a blank
     * value is returned as is; for example, " " stays " ".
     */
    @Override
    public String getParameter(final HttpServletRequest request, final String name) {
        return _hashMap.get(name);
    }

    @Override
    public String getQFilter() {
        return _qfilter;
    }

    @Override
    public String getDisplaySelection() {
        return _displaySelection;
    }

	/**
	 * No servlet request lies behind a map, so callers must handle null.
	 */
	@Override
	public HttpServletRequest getHttpServletRequest() {
		return null;
	}

	/**
	 * No lookups are recorded in this class; null is returned, not an empty list.
	 */
	@Override
	public Vector<RequestParameter> getRequestParameters() {
		return null;
	}
}
