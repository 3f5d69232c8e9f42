/*
 * Contract for naming filters: each turns a raw name into a method, field or class name for a
 * given naming context, and maps an application name to a path.
 */
package com.midadex.framework.client.settings.naming;

import com.midadex.framework.enumeration.CustomNamingBehaviour;

import java.util.Map;

public interface CustomNamingDef
{
  String filterMethodName(final NamingContextDef p_context1, final String p_ivName2);
  String filterFieldName(final NamingContextDef p_context, final String p_ivName);
  String filterClassName(final NamingContextDef p_context, final String p_ivName, CustomNamingBehaviour context,
      final Map<String,String> labelMap);
  String getApplicationPath(final String p_ivName);
}
