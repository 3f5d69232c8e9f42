/*
 * Gathers the values of one page request into a RequestParameters object, either from a servlet
 * request or, through two other constructors, from a vertex or a navigation without any request.
 * The request constructor reads each name through getParameter, which turns blank values into
 * null, logs them and appends each lookup to _parameterList. The image, display, direction and
 * depth choices go through getSelectParameter, which prefers the "-sel" name, then the plain name,
 * then a default. The other two constructors assign fixed values and leave that list empty. After
 * construction, setSessionContent may replace depth and image type, and getResponseParameters
 * passes this object to a new ResponseParametersImpl.
 */
package com.midadex.framework.utilities.servlet.impl;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.ServletConstants;
import com.midadex.framework.enumeration.BrowserDisplayMode;
import com.midadex.framework.enumeration.DependencyDirection;
import com.midadex.framework.html.BrowserDetection;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.servlet.SessionParameters;
import com.midadex.framework.utilities.servlet.definition.RequestParameters;
import com.midadex.framework.utilities.servlet.definition.ResponseParameters;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.environment.ClientSettings;
import com.midadex.framework.vertex.impl.VertexTraceImpl;

import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class RequestParametersGetImpl implements RequestParameters, CoreConstants, ServletConstants {

	private static final String AUTO = "auto";
	private static final String JPG = "jpg";
	private static final String IMAGE = "image";
	private static final String DISPLAY = "display";
	private static final String TEXT = "text";

	/**
	 * Trace parsed from "trace-id"; null when that name is absent or parsing fails. getTrace never
	 * returns this object itself, only a freshly parsed copy.
	 */
	private final GraphTrace _trace;
	private final String projection;
	private final String sourceName;
	private final String database;
	private final String main;
	private final String vertexType;
	private final String vertexName;
	private final String frameName;
	private final String type;
	private final String content;
	private final String text;
	private final String anchor;
	/**
	 * Kept as the raw string; getIndex parses it on each call.
	 */
	private final String index;
	private final String report;
	private final String navigation;
	private final boolean isServlet;
	private final String lang;
	private final String _wfname;
	private final String _inspect;
	private final String _displaySelection;

	private final boolean isAdmin;
	private final String _package;
	private final boolean _cache;

	private final OntClass _queryClass1;
	private final OntClass _queryClass2;
	private final String _queryName1;
	private final String _queryName2;
	private final String _property;
	private final String _qfilter;
	/**
	 * _imageType and _depth stay non-final so that setSessionContent can replace them after
	 * construction.
	 */
	private String _imageType;
	private String _exportType;
	private String _direction;
	private String _depth;
	private final HttpServletRequest _request;

	/**
	 * Every name read through getParameter or getSelectParameter, with its value (possibly null),
	 * in read order; repeated reads add repeated entries, and ParameterVector drops names ending
	 * in "_sel".
	 */
	private final Vector<RequestParameter> _parameterList = new ParameterVector<>();

	public RequestParametersGetImpl(final HttpServletRequest request) {
		_request = request;

		isServlet = true;
		isAdmin = true;

		// 1. Trace
		GraphTrace trace = null;
		// The inner catch handles parse failures from VertexTraceImpl. The outer one is needed
		// because InstantiationError is an Error, which catch Exception does not reach. In both
		// cases trace stays null, so the final _trace is assigned exactly once.
		try {
			if (getParameter(request, "trace-id") != null) {
				try {
					// Reading "trace-id" a second time records it twice in _parameterList.
					trace = new VertexTraceImpl(getParameter(request, "trace-id"));
				} catch (final Exception e) {
					CoreLogger.error(e.getMessage());
				}
			}
		} catch (final InstantiationError e) {
			CoreLogger.error(e.getMessage());
		}
		_trace = trace;

		// Read parameters
		CoreLogger.info("------- Start Reading Parameters ------- (RequestParametersGetImpl Constructor 1)");
		projection = getParameter(request, "projection");
		sourceName = getParameter(request, "source-name");
		database = getParameter(request, "database");
		main = getParameter(request, "main");
		vertexType = getParameter(request, "vertex-type");
		vertexName = getParameter(request, "vertex");
		frameName = getParameter(request, "frame");
		lang = getParameter(request, "lang");
		type = getParameter(request, "type");
		content = getParameter(request, "content");
		// Read straight from the request, so a blank text stays blank instead of becoming null,
		// and it is neither logged nor recorded.
		text = request.getParameter(TEXT);
		anchor = getParameter(request, "anchor");
		index = getParameter(request, "index");
		report = getParameter(request, "report");
		navigation = getParameter(request, "navigation");
		_package = getParameter(request, "package");
		_wfname = getParameter(request, "wfname");
		_inspect = getParameter(request, "inspect");
		_exportType = getParameter(request, "export-type");

		// Default image type is "svg" when BrowserDetection reports an SVG-aware user agent and
		// "jpg" otherwise; a value under "image-sel" or "image" still wins.
		String paramImageType = JPG;
		if (request != null) {
			if (BrowserDetection.isUserAgentSvgAware(request)) {
				paramImageType = "svg";
			}
		}
		_imageType = getSelectParameter(request, IMAGE + "-sel", IMAGE, paramImageType);
		_displaySelection = getSelectParameter(request, DISPLAY + "-sel", DISPLAY, "client-name");

		_direction = getSelectParameter(request, "direction-sel", "direction", AUTO);
		_depth = getSelectParameter(request, "depth-sel", "depth", "1");

		// A missing or blank value gives "true". Boolean.valueOf is true only for "true" in any
		// letter case, so a value such as "yes" or "1" turns caching off.
		_cache = Boolean.valueOf(getParameter(request, "cache", Boolean.TRUE.toString()));
		final String class1 = getParameter(request, "class1");
		if (class1 != null) {
			// Both query classes are assigned on every path because the fields are final; an
			// absent or blank name gives null.
			_queryClass1 = OntClass.getEnum(class1);
		} else {
			_queryClass1 = null;
		}
		final String class2 = getParameter(request, "class2");
		if (class2 != null) {
			_queryClass2 = OntClass.getEnum(class2);
		} else {
			_queryClass2 = null;
		}
		_queryName1 = getParameter(request, "name1");
		_queryName2 = getParameter(request, "name2");
		_qfilter = getParameter(request, "qfilter");
		_property = getParameter(request, "property", "GDV");

		// Side effect outside this object: the display mode on the instance from
		// ClientSettings.getInstance() is set from this request's display selection each time a
		// request is read here.
		ClientSettings.getInstance().setDisplayMode(BrowserDisplayMode.getEnum(_displaySelection));

		CoreLogger.info("------- End Reading Parameters   -------");
	}

	/**
	 * Resolves a selection value: the "-sel" name wins, then the plain name, then defaultValue,
	 * and the result is recorded under the plain name. For example, with depth-sel=3 and depth=5
	 * the result is "3" and depth is never read; with only depth=5 it is "5"; with neither it is
	 * "1". When "-sel" is missing this adds up to three entries to _parameterList.
	 */
	private String getSelectParameter(final HttpServletRequest request, final String nameSel, final String name,
			final String defaultValue) {
		String result = null;
		final String image = getParameter(request, nameSel);
		if (image != null) {
			result = image;
		} else {
			result = getParameter(request, name, defaultValue);
		}
		_parameterList.add(new RequestParameter(name, result));
		return result;
	}

    /**
     * Builds the parameters for a vertex without a servlet request.
     */
    public RequestParametersGetImpl(final Vertex vertex, final String newContent, final String newReport,
            final String frame) {
        CoreLogger.info("------- Start Reading Parameters ------- (RequestParametersGetImpl Constructor 2)");

        // No request lies behind these values: isServlet is false, _parameterList stays empty, and
        // getHttpServletRequest returns null. _exportType is never assigned here, so it stays
        // null.
        _request = null;
        isServlet = false;
        isAdmin = true;
        _depth = "1";
        _queryClass1 = null;
        _queryClass2 = null;
        _direction = null;
        _wfname = null;
        _queryName1 = null;
        _queryName2 = null;
        // main is the empty string here, whereas the request constructor gives null when the
        // request omits it.
        main = "";

        // vertex must be non-null; trace, database, vertex type and base name all come from it.
        _trace = vertex.getTrace();
        projection = null;
        sourceName = null;
        database = vertex.getVertexField().getFieldID();
        vertexType = OntClass.getName(vertex.getType());
        vertexName = vertex.getBaseName();
        frameName = frame;
        type = null;
        content = newContent;
        text = null;
        anchor = null;
        index = null;
        report = newReport;
        navigation = null;
        lang = "en";
        _inspect = "true";
        _imageType = "svg";
        _displaySelection = "client-name";
        _package = null;
        _cache = true;
        _property = "GDV";
        // An empty filter here, where the request constructor gives null when "qfilter" is absent.
        _qfilter = "";
    }

	/**
     * Builds the parameters for a navigation without a servlet request.
     */
    public RequestParametersGetImpl(final String database, final String vertexType, final String navigation) {
        CoreLogger.info("------- Start Reading Parameters ------- (RequestParametersGetImpl Constructor 2)");

        // Same fixed defaults as the vertex constructor, but without trace, vertex name, content
        // or report, and with frame "1".
        _request = null;
        isServlet = false;
        isAdmin = true;
        _depth = "1";
        _queryClass1 = null;
        _queryClass2 = null;
        _direction = null;
        _wfname = null;
        _queryName1 = null;
        _queryName2 = null;
        main = "";

        _trace = null;
        projection = null;
        sourceName = null;
        this.database = database;
        this.vertexType = vertexType;
        vertexName = null;
        frameName = "1";
        type = null;
        content = null;
        text = null;
        anchor = null;
        index = null;
        report = null;
        this.navigation = navigation;
        lang = "en";
        _inspect = "true";
        _imageType = "svg";
        _displaySelection = "client-name";
        _package = null;
        _cache = true;
        _property = "GDV";
        _qfilter = "";
    }

    /**
     * @param defaultValue
     *            default value to return, if request parameter name contains a <code>null</code> value
     * @return the parameter value
     */
    private String getParameter(final HttpServletRequest request, final String name, final String defaultValue) {
        // Missing and blank values both fall back; with defaultValue "GDV", an absent property or
        // one of only spaces yields "GDV".
        String result = getParameter(request, name);
        if (result == null) {
            result = defaultValue;
        }
        return result;
    }

    @Override
	public String getParameter(final HttpServletRequest request, final String name) {
		String result = request.getParameter(name);
		if ((result != null) && (result.trim().length() == 0)) {
			result = null;
		}
		CoreLogger.info("------- Parameters : " + name + " = " + result);
		_parameterList.add(new RequestParameter(name, result));
		return result;
	}

	/**
	 * Returns a new trace parsed from the stored trace's text, with "%23", the URL encoding of
	 * '#', turned back into '#'. For example, "a%23b" is parsed as "a#b". Each call builds a fresh
	 * object, and a parse failure is logged and gives null.
	 */
	public GraphTrace getTrace() {
        GraphTrace trace = null;

        if (_trace != null) {
            try {
                trace = new VertexTraceImpl(_trace.toString().replace("%23", "#"));
            } catch (final Exception e1) {
                CoreLogger.error(e1.getMessage());
                trace = null;
            }
        } else {
            trace = _trace;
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
     * Any parse failure, including a missing index or text such as "abc", leaves 0; a negative
     * number such as "-2" is returned as is.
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

    public String getExportType() {
        return _exportType;
    }

    public String getImageType() {
        return _imageType;
    }

    public String getDisplaySelection() {
        return _displaySelection;
    }

    public String getDirection() {
        return _direction;
    }

    public String getDepth() {
        return _depth;
    }

    /**
     * When IntegerUtilities.getValue yields a positive number, that number is the result; zero or
     * a negative value gives 10.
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
     * Prints only the content value, escaped; a null content prints as the text "null", because
     * string concatenation converts it.
     */
    @Override
    public void list(final PrintWriter out) {
        out.println("<table border=\"1\">");
        out.println("  <th>Name</th><th>Value</th>");
        out.println("  <tr><td>Content</td><td>" + escapeHtml(content) + "</td></tr>");
        out.println("</table>");
    }

    /**
     * Escapes & < > " and '. For example, a<b&c becomes a&lt;b&amp;c. Null input returns null.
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
        // are applied, only when the session holds a value and the request (if any) gave none under
        // the "-sel" name, which the constructor read first.
        if (sessionParameters != null && (_request == null || getParameter(_request, name + "-sel") == null)) {
            final String value = sessionParameters.getValue(name);
            // The "depth-sel" check above also appends an entry to _parameterList. Example: with
            // the vertex or navigation constructor and session depth "4", _depth becomes "4"; when
            // the request carries depth-sel=2, the session value is ignored.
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

    @Override
    public String getQFilter() {
        return _qfilter;
    }

	/**
	 * Joins database, vertex type, vertex name, direction, depth and report with underscores. For
	 * "overview-graph" and "subsystem-graph" the direction is the DependencyDirection from getEnum
	 * and depth is left out. Any other report uses the raw direction and depth; for example db,
	 * class, A, auto, 2, tree gives "db_class_A_auto_2_tree". getReport must be non-null, and any
	 * other null part appears as "null".
	 */
	public String getParameterID() {
		final DependencyDirection dir = DependencyDirection.getEnum(getDirection());
		CoreLogger.info("getParameterID/getReport : " + getReport());
		
		String result = null;
        if (getReport().equals("overview-graph")) {
            result = getDatabase() + "_" + geVertexType() + "_" + getVertexName() + "_" + dir + "_" + getReport();
        } else if (getReport().equals("subsystem-graph")) {
            result = getDatabase() + "_" + geVertexType() + "_" + getVertexName() + "_" + dir + "_" + getReport();
        } else {
            result = getDatabase() + "_" + geVertexType() + "_" + getVertexName() + "_" + getDirection() + "_"
                    + getDepth() + "_" + getReport();
        }
		CoreLogger.info("getParameterID/result : " + result);
		return result;
	}

	@Override
	public HttpServletRequest getHttpServletRequest() {
		return _request;
	}

	/**
	 * Returns the live list, not a copy, so callers see later lookups and any change they make
	 * reaches this object.
	 */
	@Override
	public Vector<RequestParameter> getRequestParameters() {
		return _parameterList;
	}
}
