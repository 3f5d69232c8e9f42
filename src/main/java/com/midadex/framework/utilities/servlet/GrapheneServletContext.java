package com.midadex.framework.utilities.servlet;

import java.util.Timer;

/**
 * Central point for Graphene Servlet run-time
 * 
 * @stereotype singleton
 *
 */
public class GrapheneServletContext 
{
	/**
	 * <pre>
	 * 0 - Singleton
	 * </pre>
	 */
	private GrapheneServletContext()
	{
		
	}

	/**
	 * <pre>
	 * 0 - Singleton
	 * </pre>
	 * 
	 * @return the singleton instance for the JEE servlet context
	 */
	public static GrapheneServletContext getInstance()
	{
		return theInstance;
	}

	/**
	 * When the default database field name is not provided, it uses the one defined in this servlet run-time context. 
	 * @return the name of the default database to be used. Equivalent to DATABASE parameter
	 */
	public String getDefaultDataBase()
	{
		return _defaultDataBase;
	}

	/**
	 * Define what field should be used for this specific servlet.
	 * @param defaultDataBase
	 */
	public void setDefaultDataBase(String defaultDataBase)
	{
		this._defaultDataBase = defaultDataBase;
	}

	/**
	 * @return the application server path (absolute file path to the application on the server)
	 */
	public String getServletRoot()
	{
		return _servletRoot;
	}

	/**
	 * Set context var to access resources on the file system
	 * @param servletRoot
	 */
	public void setServletRoot(String servletRoot)
	{
		this._servletRoot = servletRoot;
	}

	/**
	 * @return the default timer for the context
	 */
	public Timer getTimer()
	{
		// Created on first call. Every later call returns the same Timer.
		if (_timer == null)
		{
		    _timer = new Timer();
		}
		return (_timer);
	}

	/**
	 * Used until setDefaultDataBase replaces it.
	 */
	private String _defaultDataBase = "efindatabase";
	private String _servletRoot = null;
	private Timer _timer = null;

	private static final GrapheneServletContext theInstance = new GrapheneServletContext();
}
