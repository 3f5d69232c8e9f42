/*
 * Keeps the depth and image request parameters in the HTTP session, creating a session if none
 * exists. When a request carries a value, that value is stored under a "session."-prefixed key.
 * When it does not, this object is passed to the request parameters through setSessionContent, and
 * getValue reads stored values back.
 */
package com.midadex.framework.utilities.servlet;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.servlet.definition.RequestParameters;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * JEE session parameters for browser interactivity improvements. 
 *
 */
public class SessionParameters implements CoreConstants
{
	private static final String SESSION_ = "session.";
	
	HttpSession _session = null;

	
	/**
	 * @param request from the client (Web Browser)
	 */
	public SessionParameters
	(
		final HttpServletRequest request,
		final RequestParameters parameters
	)
	{
		boolean create = true;
		_session = request.getSession(create);
		cacheParameter(parameters, request, "depth");
		cacheParameter(parameters, request, "image");
	}
	
	private void cacheParameter
	(
		final RequestParameters parameters,
		final HttpServletRequest request,
		final String parameterName
	)
	{
		final String value=parameters.getParameter(request, parameterName );
		if (value != null )
		{
			setValueInCache(parameterName, value);
		}
		else 
		{
			parameters.setSessionContent(parameterName, this );
		}
			
	}
	
	
	public String getValue
	(
		String parameterName
	)
	{
		// The key is "session." plus the name, so "depth" is read from "session.depth"; a name
		// never stored gives null.
		final String value=(String)_session.getAttribute(SESSION_.concat(parameterName));
		
		CoreLogger.info(">>>>> Retrieve Value of "+parameterName+" from Session : "+value);
		
		return (value);
	}

	
	public void setValueInCache
	(
		final String parameterName,
		final String value
	)
	{
		// A null value leaves any earlier session value in place rather than clearing it.
		if (value != null)
		{
			CoreLogger.info(">>>>> Set Value of "+parameterName+" into Session : "+value);
			_session.setAttribute(SESSION_.concat(parameterName), value);
		}
		
	}

}
