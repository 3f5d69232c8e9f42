/*
 * Turns raw names into Java-style camel-case identifiers and maps application names to generated
 * package paths. The method, package and field filters all run normalizeName and then
 * checkReservedWords, while class-name filtering is left to subclasses. The constructor fills the
 * package map, and getApplicationPath reads it.
 */
package com.midadex.framework.client.settings.naming;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.StringUtilities;

import java.util.HashMap;

public abstract class DefaultJavaCustomNaming implements CustomNamingDef,
CoreConstants
{
  private String _defaultPackage =
    "allgemein";

  private String _javaGeneratedRoot =
    "generated.root";
  private HashMap<String, String> _packageMap =
    new HashMap<String, String>();


  public DefaultJavaCustomNaming()
  {
    this.addPackageMapping("TEST",
                           "manual.allgemein");
  }


  /**
   * Registers the package under the lower-cased application name and again with "-inst" appended,
   * so "TEST" adds the keys "test" and "test-inst".
   */
  private synchronized void addPackageMapping(String applicationName,
                               String packageName)
  {

    applicationName = applicationName.toLowerCase();

    _packageMap.put(applicationName,
                    packageName);
    _packageMap.put(applicationName + "-inst",
                    packageName);


  } // end addPackageMapping


  /**
   * Swaps the special characters, lower-cases, then camel-cases. "ORDER-NO" becomes "order_no";
   * the underscore at index 5 is removed and the next letter upper-cased, giving "orderNo". For
   * "ITEM_2" the digit is written as "-2" and restored by the final replace, giving "item_2". Null
   * in, null out.
   */
  private synchronized String normalizeName(String newName)
  {

    String result = null;
    if (newName != null)
    {
      StringBuffer sb = new StringBuffer(newName.replace("-",
                                                         "_").replace("$",
                                                                      "__").replace("&",
                                                                                    "__").replace("*",
                                                                                                  "_").replace("@",
                                                                                                               "_").replace("#",
                                                                                                                            "_").toLowerCase());

      // drop each inner underscore and upper-case the following character;
      // digits are marked with "-" so they end up as "_" again
      int p = sb.indexOf("_",
                         1);
      // The loop does nothing when the first underscore after index 0 sits at index 1, or when the
      // text ends in an underscore, so "a_b_c" and "order_no_" keep all their underscores.
      while (p > 1 && !sb.toString().endsWith("_"))
      {
        sb.replace(p,
                   p + 1,
                   "");

        String text = sb.substring(p,
                                   p + 1).toUpperCase();

        if (IntegerUtilities.isNumeric(text))
        {
          text = "-" + text;
          sb.replace(p,
            p + 1,
            text);
        }
        else
        {
          sb.replace(p,
                     p + 1,
                     text);
        }

        p = sb.indexOf("_",
                       1);
      }

      result = sb.toString().replace("-",
                                     "_");

      // A leading digit gets an "N" prefix, so "1st" becomes "N1st".
      if (result.length() > 0 && Character.isDigit(result.charAt(0)))
      {
        result = "N" + result;
      }

    }

    return result;
  }


  @Override
  public synchronized String filterMethodName(NamingContextDef namingContext, String newName)
  {

     String result = normalizeName(newName);

    // For module "KUREINDL" with "EBERN" in the data path, the normalized name is replaced by the
    // fixed "EingabeBereich" before the reserved-word check.
    if (namingContext != null && namingContext.getModuleName() != null &&  namingContext.getModuleName().equals("KUREINDL"))
    {
      if (namingContext.getDataPath().contains("EBERN"))
      {
        result = "EingabeBereich";
      }
    }

    return  checkReservedWords(result);
  } // end filterMethodName


    public synchronized String filterPackageName(NamingContextDef namingContext, String newName)
    {
        String result = normalizeName(newName);
        return checkReservedWords(result);
    }


    @Override
  public String filterFieldName(NamingContextDef namingContext, String newName)
  {
    String result = normalizeName(newName);
    return checkReservedWords(result);
  } // end filterFieldName


  /**
   * Prefixes "_" when the name matches an entry of _JAVA_RESERVED_WORDS, which comes from
   * CoreConstants; null passes through.
   */
  private static String checkReservedWords(String input)
  {
    String result = input;
    if (result != null)
    {

      if (StringUtilities.matchByName(result,
                                      _JAVA_RESERVED_WORDS))
      {
        result =
            "_" + result;
      }
    }
    return result;
  }


  /**
   * Looks up the lower-cased application name, falls back to "allgemein", and prepends the root.
   * "TEST-INST" gives "generated.root.manual.allgemein", and an unmapped name gives
   * "generated.root.allgemein". A null name throws.
   */
  @Override
  public String getApplicationPath(String applicationName)
  {
    String packageName;
    String result;

    packageName = _packageMap.get(applicationName.toLowerCase());
    if (packageName == null)
    {
      packageName = _defaultPackage;
    }

    result = _javaGeneratedRoot + "." + packageName;
    return result;
  } // end getApplicationPath


} // end class DefaultJavaCustomNaming
