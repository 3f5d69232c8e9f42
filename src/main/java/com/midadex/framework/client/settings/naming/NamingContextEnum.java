/*
 * Naming context kinds that a NamingContextDef can report.
 */
package com.midadex.framework.client.settings.naming;

public enum NamingContextEnum
{
  ENUM, UNKNOWN
}
