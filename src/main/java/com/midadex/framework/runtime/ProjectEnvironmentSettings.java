package com.midadex.framework.runtime;

import com.midadex.framework.enumeration.ClientDefinitions;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.StringUtilities;

import java.io.File;
import java.io.IOException;
import java.net.URLClassLoader;
import java.util.HashMap;

/**
 * Singleton to allow system wide data accessability. Drawback is that it
 * is not thread safe. It is meant to be used in a servlet environment but
 * could be used in other situations as well.
 */
public class ProjectEnvironmentSettings
{
    // Debug mode, if true extra status messages will be provided
    private boolean _DEBUG = false;

    /**
     * Static, so every instance shares it; getCurrentFileName returns this value and starts as an
     * empty string.
     */
    private static String _currentFile = "";

    // Root of the directory path on the server.
    private String _rootPath = "";

    // True if server is running as a servlet, false otherwise
    private boolean _isServlet;

    // Database server used by most development efforts. Currently defaulted to localhost.
    private String _defaultDatabaseServer = "localhost";

    // Root of the servlet path on the server. It will be the location
    // for all temp files that are created
    private String _servletRoot;

    // Context path, prepended to the servlet roots to build the servlet paths.
    private String _contextPath = null;

    // the class loader map
    private static HashMap<String, URLClassLoader> _classLoaderMap = null;

    // A counter incremented for each new id
    private long _id;

    // names matched against when deciding whether to use the execution stack
    private String _seExecutionStackNames[] = new String[0];

    private HashMap<String, String> _clientConstants = new HashMap<String, String>();

    private int _debugLevel;

    // name of the system property holding the root path
    private String _rootPathEnv = "AC_HOME";
    
    /**
     * Private so that getRunTime is the only way to obtain an instance.
     */
    private ProjectEnvironmentSettings()
    {
    }

    private static ProjectEnvironmentSettings _runTime;

    /**
     * Singleton getInstance method. Use this method to retrieve the current
     * RunTime object.
     */
    public static ProjectEnvironmentSettings getRunTime()
    {
        // No synchronization here, so concurrent first calls can each build an instance. The
        // static class loader map is created only in this branch, so it is non-null whenever an
        // instance exists.
        if (_runTime == null)
        {
            _runTime = new ProjectEnvironmentSettings();
            _classLoaderMap = new HashMap<String, URLClassLoader>();
        }
        return _runTime;
    }

    public String getRootCacheDirectory(String database)
    {
		// setServletRoot must have been called first, because a null servlet root fails on concat.
		// For example, root "/srv/app" and database "orders" give "/srv/app/tmp/orders/".
		String path = getServletRoot().concat("/tmp/" + database + "/");
        // if the folder does not exist make it
        FileUtilities.confirmFolderExists(new File(path));

		return path;
    }

    public String getCurrentFileName()
    {
        return _currentFile;
    }

    public URLClassLoader getClassLoader(String key)
    {
        // Returns null for a key that has no entry.
        return _classLoaderMap.get(key);
    }


    /**
     * Get value for debug switch.
     */
    public boolean isDebug()
    {
        return _DEBUG;
    }

    /**
     * Set value for debug switch.
     */
    public void setDebug(boolean isDebug)
    {
        _DEBUG = isDebug;
    }

    /**
     * Get value for application root path.
     */
    public String getRootPath()
    {
        return _rootPath;
    }

    /**
     * Set value for application root path.
     */
    public void setRootPath(String rootPath)
    {
        _rootPath = rootPath;
    }

    public String getCanonicalRootPath() throws IOException
    {
    	// A relative root path is resolved against the process working directory.
    	File file = new File(_rootPath);
    	return file.getCanonicalPath();

    }
    
    /**
     * Get value of servlet flag.
     */
    public boolean isServlet()
    {
        return _isServlet;
    }

    /**
     * Set value of servlet flag.
     */
    public void setServlet(boolean isServlet)
    {
        _isServlet = isServlet;
    }

    /**
     * Provides the common database server used by default.
     */
    public String getDefaultDatabaseServer()
    {
        return _defaultDatabaseServer;
    }

    /**
     * Get full path from relative path.
     * @param relativePath The path that is usually defined in the .xml
     * @return The full absolute path to the file on the server
     */
    public String getCanonicalPath(String relativePath) throws IOException
    {
	        // The root is prepended by plain concatenation, so no separator is inserted between
	        // the two parts.
	        relativePath = FileUtilities.cannonicalizePath(relativePath, true, false);
	        CoreLogger.info("RunTime.getCanonicalPath/Path relativePath : " + relativePath);
	        // initialize the start of the path from the current root, append the
	        // relative path.
	        String result = getRootPath().concat(relativePath);
	        CoreLogger.info("Environment.getCanonicalPath/Path result   : " + result);
	        // Canonicalizing resolves "." and ".." segments against the filesystem and may throw
	        // IOException.
	        result = new File(result).getCanonicalPath();
	        return result;
    }

    public String getServletRoot()
    {
        return _servletRoot;
    }

    public void setServletRoot(String servletRoot)
    {
        _servletRoot = FileUtilities.cannonicalizePath(servletRoot, true, false);
    }

    /**
     * Get the value of the context path.
     */
    public String getContextPath()
    {
        return _contextPath;
    }

    public void setContextPath(String contextPath)
    {
        _contextPath = contextPath;
    }

    public String getNavigationServlet()
    {
        // Each servlet path is the context path followed by a fixed root, for example "/app" gives
        // "/app/main". While the context path is still null, Java string concatenation yields
        // "null/main".
        return _contextPath + getNavigationRoot();
    }

    public String getNavigationRoot()
    {
        return "/main";
    }

    public String getContentServlet()
    {
        return _contextPath + "/content";
    }

    public String getImageServlet()
    {
        return _contextPath + "/image";
    }

    public String getClientServlet()
    {
        return _contextPath + getClientRoot();
    }

    public String getReportServlet()
    {
        return _contextPath + getReportRoot();
    }

    public String getExportServlet()
    {
        return _contextPath + getExportRoot();
    }

    public String getExportRoot()
    {
        return "/export";
    }

    public String getReportRoot()
    {
        return "/reports";
    }

    public String getClientRoot()
    {
        return "/client";
    }

    public String getWorkflowServlet()
    {
        return _contextPath + "/workflow";
    }

    public String getSystemServlet()
    {
        return _contextPath + "/system";
    }

    /**
     * Returns the next unique id as an eight digit hex string, the first one being 1.
     */
    public String getNextID()
    {
        // The first call returns "00000001", and after 255 calls the value is "000000ff". Only the
        // last eight hex digits are kept, so 0x100000000 comes back as "00000000".
        _id++;
        String id = "00000000" + (Long.toHexString(_id));
        int len = id.length();

        // point to the first character 8 short of the length
        return id.substring(len - 8);
    }

    /**
     * Set the debug level for the calling class.
     * @param debugLevel the amount of messages to produce
     */
    public void setDebugLevel(int debugLevel)
    {
        _debugLevel = debugLevel;
    }

    /**
     * Returns true if the current debug level is at least this value.
     * @param debugLevel The level test as a minimum, used internally for
     * setting the amount of output
     */
    public boolean isDebug(int debugLevel)
    {
        // Inclusive: with a level of 3 set, isDebug(3) is true and isDebug(4) is false.
        return (_debugLevel >= debugLevel);
    }

    public boolean useExecutionStack(String name)
    {
        // Starts with an empty array until setUseExecutionStackNames replaces it.
        return StringUtilities.matchByName(name, _seExecutionStackNames);
    }

    public void setUseExecutionStackNames(String[] names)
    {
        // Stores the caller's array reference, so later changes to that array are seen here.
        _seExecutionStackNames = names;
    }

    public void addClientConstant(ClientDefinitions transferObject, String _TRANSFER_OBJECT)
	{
	}

	public String addClientConstant(String key, String name)
    {
        // Returns the value previously held under the key, or null, and overwrites it.
        return _clientConstants.put(key, name);
    }

    /**
     *  Get the constants used to define the specifics application settings such as directories used
     *  either in project or on the web environment.
     * @return the actual directory or file to be used
     */
    public String getClientConstant(String name)
    {
        return _clientConstants.get(name);
    }

	/**
	 * Always returns null.
	 */
	public String get(ClientDefinitions customJavaGeneratedRoot)
	{
		return null;
	}

	/**
	 * Get the root path used for the current project or application from the system properties.
	 */
	public String getRootPathEnv ()
	{
		// Reads a JVM system property named AC_HOME, not an operating system environment variable.
		// Returns null when it is unset.
		return System.getProperty (_rootPathEnv);
	}
	
	/**
	 * Get the equivalent complete type definition. Always returns null.
	 */
	public TypeDefintion getTypeDefinition(String type)
	{
		return null;
	}


}
