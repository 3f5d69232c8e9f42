/*
 * Implements the naming strategy with almost no processing. Field names pass through unchanged,
 * and class names are only shortened against the caller's import map. The path and Object-based
 * filter methods return null, and the initialize and containing-class hooks do nothing.
 */
package com.midadex.framework.helper;

import com.midadex.framework.client.settings.naming.NamingContextDef;
import com.midadex.framework.enumeration.CustomNamingBehaviour;
import com.midadex.framework.utilities.StringUtilities;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DefaultNamingFramework implements NamingFrameworkDef{

	/* (non-Javadoc)
	 * @see com.midadex.framework.helper.NamingFrameworkDef#getApplicationPath(java.lang.String)
	 */
	@Override
	public String getApplicationPath(String string) {
		// We don't care
		return null;
	}

	/* (non-Javadoc)
	 * @see com.midadex.framework.helper.NamingFrameworkDef#filterClassName(java.lang.Object, java.lang.String)
	 */
	@Override
	public String filterClassName(Object object, String name) {
		// We don't care
		return null;
	}

	/* (non-Javadoc)
	 * @see com.midadex.framework.helper.NamingFrameworkDef#filterClassName(com.midadex.framework.client.settings.naming.NamingContextDef, java.lang.String, java.lang.String, com.midadex.framework.enumeration.CustomNamingBehaviour, java.util.Map)
	 */
	@Override
	public String filterClassName(NamingContextDef namingContext, String attribute, String clazz,
			CustomNamingBehaviour customFilter, Map<String, String> importMap) {
		// Ignores the naming context and customFilter and delegates straight to shortenClassName.
		return shortenClassName(attribute, clazz, importMap);
	}

	/* (non-Javadoc)
	 * @see com.midadex.framework.helper.NamingFrameworkDef#filterFieldName(com.midadex.framework.client.settings.naming.NamingContextDef, java.lang.String)
	 */
	@Override
	public String filterFieldName(NamingContextDef namingContext, String attribute) {
		return attribute;
	}

	/* (non-Javadoc)
	 * @see com.midadex.framework.helper.NamingFrameworkDef#initialize()
	 */
	@Override
	public void initialize() {

	}

	/* (non-Javadoc)
	 * @see com.midadex.framework.helper.NamingFrameworkDef#setContainingClassName(java.lang.String)
	 */
	@Override
	public void setContainingClassName(String string) {
		//no need for containing className

	}

	/* (non-Javadoc)
	 * @see com.midadex.framework.helper.NamingFrameworkDef#shortenClassName(java.lang.String, java.lang.String, java.util.Map)
	 */
	@Override
	public String shortenClassName(String attribute, String clazz, Map<String, String> importMap) {
		// A null attribute is returned as null.
		String result = attribute;
		if (result != null) {
			if (clazz != null && clazz.length() != 0) {
				// The recursive call's return value is discarded; its effect is that clazz goes
				// through the import-map branch below, which may register it in importMap.
				shortenClassName(clazz, null, importMap);
				String path = StringUtils.substringBeforeLast(clazz, ".");
				// Expects attribute to begin with clazz's package and a dot. For example,
				// attribute "com.a.Outer.Inner" with clazz "com.a.Outer" gives path "com.a" and
				// the result "Outer.Inner".
				result = attribute.substring(path.length() + 1);
			} else if (result.contains(".")) {
				String simpleName = StringUtilities.substringAfterLast(result, ".");
				// The first full name to claim a simple name keeps it. Later calls with that same
				// full name get the simple name, and a different full name with the same simple
				// name stays fully qualified.
				String newName = importMap.get(simpleName);
				if (newName == null) {
					importMap.put(simpleName, result);
					result = simpleName;
				} else if (newName.equals(result)) {
					result = simpleName;
				}
			}
		}
		return result;
	}

}
