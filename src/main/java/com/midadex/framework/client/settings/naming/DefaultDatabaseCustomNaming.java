/*
 * Maps raw names to upper-case database identifiers. Field names and the five-argument class-name
 * filter share one path, normalizeName followed by checkReservedWords. The two-argument class-name
 * filter, shortenClassName and getApplicationPath return null, and initialize does nothing.
 */
package com.midadex.framework.client.settings.naming;

import com.midadex.framework.enumeration.CustomNamingBehaviour;
import com.midadex.framework.helper.NamingFrameworkDef;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.StringUtilities;

import java.util.Map;

public class DefaultDatabaseCustomNaming implements NamingFrameworkDef
{
  private String _clazzName;

  /**
   * Upper-cases first, then turns each hyphen and dot into an underscore, so "order-no.1" becomes
   * "ORDER_NO_1". A null name throws here, before checkReservedWords could pass it through.
   */
  private String normalizeName(String newName)
  {
    String result = newName.toUpperCase();

    result = result.replace("-", "_");
    result = result.replace(".", "_");
    return result;
  } // end normalizeName


  @Override
  public String filterFieldName(NamingContextDef namingContext, String name)
  {
    String result = normalizeName(name);
    return checkReservedWords(result);
  } // end filterFieldName


  @Override
  public String filterClassName(NamingContextDef namingContext, String newName, final String label,
      CustomNamingBehaviour context, final Map<String,String> labelMap)
  {
    String result = normalizeName(newName);
    return checkReservedWords(result);
  } // end filterClassName


  /**
   * Returns null unchanged. A name that IntegerUtilities.isNumeric accepts gets an "N" prefix, so
   * the result starts with a letter. A match against the local word list adds a leading
   * underscore.
   */
  private static String checkReservedWords(String input)
  {
    String result;

    result = input;

    if (result != null)
    {
      if (IntegerUtilities.isNumeric(result))
      {
        result = "N" + result;
      }

      String[] javaReservedWords = {};
      if (StringUtilities.matchByName(result, javaReservedWords))
      {
        result = "_" + result;
      }
    }
    return result;
  }


  @Override
  public void initialize()
  {
  } // end initialize


  @Override
  public String shortenClassName(String newName, final String label,
      final Map<String,String> labelMap)
  {
    return null;
  } // end shortenClassName


  @Override
  public String filterClassName(Object ifaceNamingContext, String newName)
  {
    return null;
  } // end filterClassName


  @Override
  public String getApplicationPath(String newName)
  {
    return null;
  } // end getApplicationPath


  @Override
  public void setContainingClassName(String clazzName)
  {
    _clazzName = clazzName;
  } // end setContainingClassName

} // end class DefaultDatabaseCustomNaming
