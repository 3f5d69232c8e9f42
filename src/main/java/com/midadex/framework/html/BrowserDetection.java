/*
 * Classifies the browser behind a request by looking for one of three marker strings in the
 * lowercased user-agent header, and from that decides whether SVG output is expected to work.
 */
package com.midadex.framework.html;

import javax.servlet.http.HttpServletRequest;

public class BrowserDetection {
	public static final String BROWSER_MSIE = "msie"; 
	public static final String BROWSER_FIREFOX = "firefox";
	public static final String BROWSER_SAFARI = "safari"; 
	
	public static String getUserAgent(HttpServletRequest request) {
		// Stays empty when the request is null, the header is absent, or no token matches.
		String result = "";
		if (request != null) {
			String agent = request.getHeader("user-agent");
			if (agent != null) {
				agent = agent.toLowerCase();
				String[] agentSplit = agent.split(" ");
				if (agentSplit != null) {
					// Every token is tested and a later match overwrites an earlier one, so the
					// last matching token decides; e.g. tokens x msie/6 firefox/3 give firefox.
					for (String part : agentSplit) {
						if (part != null) {
							if (part.indexOf(BROWSER_MSIE) > -1) {
								 result = BROWSER_MSIE;
							} else if (part.indexOf(BROWSER_FIREFOX) > -1){ 
								 result = BROWSER_FIREFOX;
							} else if (part.indexOf(BROWSER_SAFARI) > -1) { 
								result = BROWSER_SAFARI;
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	
	public static boolean isUserAgentSvgAware(HttpServletRequest request) {
		boolean result = false;
		String agent = getUserAgent(request);
		if (BROWSER_FIREFOX.equals(agent) || BROWSER_SAFARI.equals(agent)) {
			result = true;
		}
		return result;
	}
}
