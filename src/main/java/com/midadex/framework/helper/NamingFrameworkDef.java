/*
 * Declares the naming strategy contract: shortening qualified class names against a caller-owned
 * import map, filtering class and field names within a naming context, and hooks for
 * initialization, the containing class name and an application path.
 */
package com.midadex.framework.helper;

import com.midadex.framework.client.settings.naming.NamingContextDef;
import com.midadex.framework.enumeration.CustomNamingBehaviour;

import java.util.Map;

public interface NamingFrameworkDef {

	public String shortenClassName(String attribute, String clazz, Map<String, String> importMap);

	public String filterClassName(NamingContextDef namingContext, String attribute, String clazz,
			CustomNamingBehaviour customFilter, Map<String, String> importMap);

	public String filterFieldName(NamingContextDef namingContext, String attribute);

	public String getApplicationPath(String name);

	public void initialize();

	public void setContainingClassName(String string);

	public String filterClassName(Object object, String name);

}
