/*
 * Holds the parameters of one response and turns them into links and hidden form fields for the
 * navigation, report, export and client servlets. The fields are filled by copying from a
 * RequestParameters or another ResponseParameters, then changed in place through the setters and
 * remove methods before each link is built. Each href method adds the query string from getOptions
 * to a servlet base taken from the runtime ProjectEnvironmentSettings. When isServlet is false, it
 * returns a static page path from getFileSystemPath instead. echoContent writes most of the same
 * values as hidden inputs, and getResponseParameters gives a separate copy that can be changed on
 * its own.
 */
package com.midadex.framework.utilities.servlet.impl;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.ServletConstants;
import com.midadex.framework.runtime.ProjectEnvironmentSettings;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.servlet.definition.RequestParameters;
import com.midadex.framework.utilities.servlet.definition.ResponseParameters;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ResponseParametersImpl implements ResponseParameters,
		CoreConstants, ServletConstants {

	private GraphTrace trace;
	private String projection;
	private String sourceName;
	private String database;
	private String main;
	private String aniomType;
	private String vertexName;
	private String frameName;
	private String type;
	private String exportType;
	private String lang;
	private String content;
	private String text;
	private String anchor;
	private int index;
	private String report;
	private String navigation;
	private boolean isServlet = true;
	/**
	 * Only the response copy constructor and setAddTraceLinks change this, so an instance built
	 * from a request always starts with true.
	 */
	private boolean _addTraceLinks = true;
	private String _inspect;
	/**
	 * These defaults last only for the no-argument constructor, because both copy constructors
	 * overwrite every one of them.
	 */
	private String _imageType = "svg";
	private String _direction = "auto";
	private String _depth = "1";
	private String _packageName;
	private String _property = "GDV";
	private String _qfilter = "";
	private String _displaySelection;

	/**
	 * Copies every field from the request except _addTraceLinks, which keeps its default of true.
	 */
	public ResponseParametersImpl(RequestParameters request) {

		trace = request.getTrace();
		projection = request.getProjection();
		sourceName = request.getSourceName();
		database = request.getDatabase();
		main = request.getMain();
		aniomType = request.geVertexType();
		vertexName = request.getVertexName();
		frameName = request.getFrameName();
		type = request.getType();
		content = request.getContent();
		text = request.getText();
		anchor = request.getAnchor();
		index = request.getIndex();
		report = request.getReport();
		navigation = request.getNavigation();
		isServlet = request.isServlet();
		lang = request.getLang();
		exportType = request.getExportType();
		_inspect = request.getInspect();
		_imageType = request.getImageType();
		_direction = request.getDirection();
		_depth = request.getDepth();
		_packageName = request.getPackage();
		_property = request.getProperty();
		_qfilter = request.getQFilter();
		_displaySelection = request.getDisplaySelection();
	}

	/**
	 * Copies every field, including _addTraceLinks. Reading main through getMain stores the
	 * source's database into the source's main when that main was null.
	 */
	public ResponseParametersImpl(ResponseParameters response) {

		trace = response.getTrace();
		projection = response.getProjection();
		sourceName = response.getSourceName();
		database = response.getDatabase();
		main = response.getMain();
		aniomType = response.getVertexType();
		vertexName = response.getVertexName();
		frameName = response.getFrameName();
		type = response.getType();
		exportType = response.getExportType();
		content = response.getContent();
		text = response.getText();
		anchor = response.getAnchor();
		index = response.getIndex();
		report = response.getReport();
		navigation = response.getNavigation();
		isServlet = response.isServlet();
		lang = response.getLang();
		_addTraceLinks = response.getAddTraceLinks();
		_inspect = response.getInspect();
		_imageType = response.getImageType();
		_packageName = response.getPackage();
		_property = response.getProperty();
		_qfilter = response.getQFilter();
		_displaySelection = response.getDisplaySelection();
		_direction = response.getDirection();
		_depth = response.getDepth();
	}

	/**
	 * Leaves every string null except the field defaults, index at 0 and isServlet true, so links
	 * use servlet URLs.
	 */
	public ResponseParametersImpl() {
	}

	public GraphTrace getTrace() {
		return trace;
	}

	public String getProjection() {
		return projection;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getDisplaySelection() {

		return _displaySelection;
	}

	public String getDatabase() {
		return database;
	}

	/**
	 * Falls back to database lazily and keeps the result. For example, with database "db1" and
	 * main null this returns "db1", and after setDatabase("db2") it still returns "db1".
	 */
	public String getMain() {
		String result = main;

		if (result == null) {
			main = database;
			result = main;
		}

		return result;
	}

	public String getVertexType() {
		return aniomType;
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

	public String getExportType() {
		return exportType;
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

	public int getIndex() {
		return index;
	}

	public void setVertexName(String name) {
		vertexName = name;
	}

	public void setTrace(GraphTrace trace) {
		this.trace = trace;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public void setFrame(String frame) {
		frameName = frame;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public void setVertexType(String vertexType) {
		aniomType = vertexType;
	}

	public void setExportType(String exportType) {
		this.exportType = exportType;
	}

	public void setNavigation(String navigation) {
		this.navigation = navigation;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Unlike the report, export and client links, this takes no version and is not trimmed. The
	 * servlet string is built first and then replaced in file mode.
	 */
	public String hrefNavigation() {

		ProjectEnvironmentSettings rt = ProjectEnvironmentSettings.getRunTime();
		String server = rt.getNavigationServlet() + getOptions();

		if (!isServlet) {

			server = getFileSystemPath();
		}

		return server;
	}

	public String hrefReports() {
		return hrefReports(null);
	}

	public String hrefExports() {
		return hrefExports(null);
	}

	/**
	 * The version is added after getOptions, so "&ver=" joins a query that already starts with
	 * "?". In file mode the version and the servlet URL are both dropped.
	 */
	public String hrefReports(String version) {

		ProjectEnvironmentSettings rt = ProjectEnvironmentSettings.getRunTime();
		String server = rt.getReportServlet() + this.getOptions();
		server = addVersion2HRef(version, server);

		if (!isServlet) {
			server = getFileSystemPath();
		}

		return server.trim();
	}

	public String hrefExports(String version) {

		ProjectEnvironmentSettings rt = ProjectEnvironmentSettings.getRunTime();
		String server = rt.getExportServlet() + this.getOptions();
		server = addVersion2HRef(version, server);

		if (!isServlet) {
			server = getFileSystemPath();
		}

		return server.trim();
	}

	public String hrefClient() {

		return hrefClient(null);
	}

	public String hrefClient(String version) {

		ProjectEnvironmentSettings rt = ProjectEnvironmentSettings.getRunTime();
		String server = rt.getClientServlet() + this.getOptions();
		server = addVersion2HRef(version, server);

		if (!isServlet) {
			server = getFileSystemPath();
		}

		return server.trim();
	}

	/**
	 * A null or blank version leaves the href unchanged. Any other version is added verbatim,
	 * without URL encoding.
	 */
	private String addVersion2HRef(String version, String href) {
		String server = href;

		if (version != null && version.trim().length() != 0) {
			server = server + "&ver=" + version;
		}

		return server;
	}

	/**
	 * Builds the query in a fixed key order, adding "&name=value" for each non-null value. The
	 * index is always present, so the result is never empty. For example, with only database "db"
	 * set, the result is "?database=db&main=db&index=0". The property value is never part of the
	 * query.
	 */
	public String getOptions() {

		StringBuffer sb = new StringBuffer();

		getOptionItem(getAnchor(), "anchor", sb);
		getOptionItem(getVertexName(), "vertex", sb);
		getOptionItem(getVertexType(), "vertex-type", sb);
		getOptionItem(getContent(), "content", sb);
		getOptionItem(getDatabase(), "database", sb);
		getOptionItem(getMain(), "main", sb);
		getOptionItem(getFrameName(), "frame", sb);
		getOptionItem(Integer.toString(getIndex()), "index", sb);
		getOptionItem(getLang(), "lang", sb);
		getOptionItem(getNavigation(), "navigation", sb);
		getOptionItem(getProjection(), "projection", sb);
		getOptionItem(getReport(), "report", sb);
		getOptionItem(getSourceName(), "source-name", sb);
		getOptionItem(getText(), "text", sb);

		// The trace is sent as its toString text under "trace-id".
		if (this.getTrace() != null) {

			getOptionItem(this.getTrace().toString(), "trace-id", sb);
		}

		getOptionItem(this.getImageType(), "image", sb);
		getOptionItem(this.getDepth(), "depth", sb);
		getOptionItem(this.getDirection(), "direction", sb);
		getOptionItem(this.getDisplaySelection(), "display", sb);
		getOptionItem(this.getType(), "type", sb);
		getOptionItem(this.getExportType(), "export-type", sb);
		getOptionItem(this.getInspect(), "inspect", sb);
		getOptionItem(this.getPackage(), "package", sb);
		getOptionItem(this.getQFilter(), "qfilter", sb);

		String result = sb.toString();

		// replace the leading '&' with '?'
		if (result.length() != 0) {
			// substring(1) drops the '&' that getOptionItem puts before the first pair.
			result = "?".concat(result.substring(1));
		}

		return result;
	}

	/**
	 * Skips null values only, so an empty string still gives "name=". The value is form-encoded
	 * with UTF-8, so "a b/c" becomes "a+b%2Fc".
	 */
	private static void getOptionItem(String rawValue, String name,
			StringBuffer sb) {
		String value = rawValue;

		if (value != null) {
			try {
				String encodedValue = URLEncoder.encode(value, "UTF-8");

				if (!value.equals(encodedValue)) {
					value = encodedValue;
				}
			} catch (UnsupportedEncodingException ex) {
			}

			sb.append("&" + name + "=" + value);
		}
	}

	/**
	 * Writes one hidden input per non-null value, in its own order. Trace, qfilter and property
	 * are left out, and calling getMain can set main from database.
	 */
	public void echoContent(PrintWriter out) {

		echoContentItem(getNavigation(), "navigation", out);
		echoContentItem(getAnchor(), "anchor", out);
		echoContentItem(getVertexName(), "vertex", out);
		echoContentItem(getVertexType(), "vertex-type", out);
		echoContentItem(getContent(), "content", out);
		echoContentItem(getDatabase(), "database", out);
		echoContentItem(getMain(), "main", out);
		echoContentItem(getFrameName(), "frame", out);
		echoContentItem(Integer.toString(getIndex()), "index", out);
		echoContentItem(getLang(), "lang", out);
		echoContentItem(getProjection(), "projection", out);
		echoContentItem(getReport(), "report", out);
		echoContentItem(getSourceName(), "source-name", out);
		echoContentItem(getDepth(), "depth", out);
		echoContentItem(getDirection(), "direction", out);
		echoContentItem(getText(), "text", out);
		echoContentItem(getPackage(), "package", out);
		echoContentItem(getType(), "type", out);
		echoContentItem(getExportType(), "export-type", out);
		echoContentItem(getInspect(), "inspect", out);
		echoContentItem(getImageType(), "image", out);
		echoContentItem(getDisplaySelection(), "display", out);
	}

	/**
	 * Values are HTML-escaped here, not URL-encoded as in getOptionItem. The name is written
	 * unescaped into both the id and name attributes.
	 */
	private static void echoContentItem(String value, String name,
			PrintWriter out) {
		if (value != null) {
			out
					.println("  <input type=\"hidden\" id=\"" + name
							+ "\" name=\"" + name + "\" value=\""
							+ escapeAttribute(value) + "\" />");
		}
	}

	// escapes a value for use inside a double-quoted HTML attribute
	private static String escapeAttribute(String value) {
		// '&' is replaced first so the '&' inside the entities added by the later replacements is
		// not escaped again.
		return value.replace("&", "&amp;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Clears only the name; the vertex type stays and is still emitted.
	 */
	public void removeVertex() {
		vertexName = null;
	}

	public String getNavigation() {
		return navigation;
	}

	public void removeType() {
		type = null;
	}

	public void removeText() {
		text = null;
	}

	/**
	 * Picks a static page from the frame name and navigation. It needs frameName to be non-null
	 * whenever navigation or content is set. It returns "" when no branch matches, such as an
	 * unknown frame, frame "2" without a vertex name, or vertex-view without a vertex type.
	 */
	public String getFileSystemPath() {

		String result = "";

		if (this.getNavigation() == null && this.getContent() == null) {

			result = "index.html";
		} else if (this.getFrameName().compareTo("1") == 0) {

			if (this.getNavigation() == null) {

				result = "fields.html";
			} else if (this.getNavigation().compareTo("field-view") == 0) {

				result = "fields.html";
			} else if (this.getNavigation().compareTo("type-view") == 0) {

				result = "classes.html";
			} else if (this.getNavigation().compareTo("vertex-view") == 0
					&& this.getVertexType() != null) {

				StringBuffer sb = new StringBuffer();

				sb.append("classes");
				sb.append(FileUtilities.cannonicalizePath(this.getVertexType(),
						true, false));
				sb.append(".html");

				result = sb.toString();
			}

		} else if (this.getFrameName().compareTo("2") == 0) {

			// This branch also needs content to be non-null, since compareTo is called on it.
			if (this.getVertexName() != null) {

				StringBuffer sb = new StringBuffer();

				sb.append(FileUtilities.cannonicalizePath(this.getContent(),
						false, false));
				sb.append(FileUtilities.cannonicalizePath(this.getReport(),
						true, false));

				// Overview reports share one page, "/single/single.html", under the content and
				// report paths, whatever the vertex.
				if (this.getContent().compareTo("overview-reports") == 0) {

					sb.append("/single/single.html");
				} else {

					sb.append(FileUtilities.cannonicalizePath(this
							.getVertexType(), true, false));

					// '/' in the vertex name becomes '_' before canonicalizing, so the name adds
					// no extra path level.
					sb.append(FileUtilities.cannonicalizePath(this
							.getVertexName().replace("/", "_"), true, false));

					sb.append(".html");
				}

				result = sb.toString();
			}
		} else if (this.getFrameName().compareTo("3") == 0) {

			if (this.getTrace() != null) {

				StringBuffer sb = new StringBuffer();

				// This path starts with "/", unlike the frame "1" and "2" paths.
				sb.append("/info-pane");
				sb.append(FileUtilities.cannonicalizePath(this.getTrace()
						.toString(), true, false));
				sb.append(".html");

				result = sb.toString();
			}
		}

		return result;
	}

	public boolean isServlet() {
		return isServlet;
	}

	public void setFrameName(String frame) {
		frameName = frame;
	}

	public String getLang() {
		return lang;
	}

	public boolean getAddTraceLinks() {
		return _addTraceLinks;
	}

	public void setAddTraceLinks(boolean addTraceLinks) {
		_addTraceLinks = addTraceLinks;
	}

	public ResponseParameters getResponseParameters() {
		return new ResponseParametersImpl(this);
	}

	public void removeTrace() {
		trace = null;
	}

	public String getInspect() {

		return _inspect;
	}

	/**
	 * null rather than "false" means the inspect key is left out of the query and the hidden
	 * fields.
	 */
	public void setInspect(boolean inspect) {
		if (inspect) {
			_inspect = "true";
		} else {
			_inspect = null;
		}
	}

	public String getImageType() {

		return _imageType;
	}

	public String getDepth() {

		return _depth;
	}

	public String getDirection() {

		return _direction;
	}

	/**
	 * Uses the depth parameter when it parses to a positive number and 10 otherwise. For example,
	 * "3" gives 3, while "0" gives 10.
	 */
	public int getMaxDepth() {

		int result = 10;
		int parmDepth = IntegerUtilities.getValue(_depth);

		if (parmDepth > 0) {

			result = parmDepth;
		}

		return result;
	}

	public void setPackage(String packageName) {

		_packageName = packageName;
	}

	public String getPackage() {

		return _packageName;
	}

	/**
	 * Needs a non-null vertex. It sets the name and the type name together so they match, but
	 * leaves the trace unchanged.
	 */
	public void setVertex(Vertex vertex) {

		this.setVertexName(vertex.getBaseName());
		this.setVertexType(OntClass.getName(vertex.getType()));
	}

	public void removePackage() {

		_packageName = null;
	}

	public void setDepth(String value) {

		_depth = value;
	}

	public void setDirection(String value) {

		_direction = value;
	}

	public void setImageType(String value) {

		_imageType = value;
	}

	/**
	 * Setting any of these to null removes the key from getOptions and from echoContent.
	 */
	public void removeDepth() {

		_depth = null;
	}

	public void removeImage() {

		_imageType = null;
	}

	public void removeDirection() {

		_direction = null;
	}

	/**
	 * Keeps the current trace when the vertex or its trace is null. It returns the vertex's own
	 * trace, which can be null, not the stored one.
	 */
	public GraphTrace setTrace(Vertex vertex) {
		GraphTrace trace = null;

		if (vertex != null) {
			trace = vertex.getTrace();

			if (trace != null) {
				setTrace(trace);
			}
		}

		return trace;
	}

	/**
	 * Has the same effect as removeTrace.
	 */
	public void clearTrace() {

		trace = null;
	}

	/**
	 * Always returns null, and the throws clause is never used.
	 */
	public String getTraceURI() throws Exception {

		return null;
	}

	/**
	 * Property and qfilter are only read and copied. They have no setters, and property is sent in
	 * neither the query nor the hidden fields.
	 */
	public String getProperty() {
		return _property;
	}

	public String getQFilter() {
		return _qfilter;
	}
}
