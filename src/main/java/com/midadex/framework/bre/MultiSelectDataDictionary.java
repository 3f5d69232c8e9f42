package com.midadex.framework.bre;

import com.midadex.framework.container.NameValueListPairData;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Business term lookup built from a data dictionary.
 * Entries with short keys or empty definitions are skipped.
 */
public class MultiSelectDataDictionary
{
  final Map<String,String> mapWord=new TreeMap<>();
  final Map<String,String> mapPrefix=new TreeMap<>();
    
  public MultiSelectDataDictionary(NameValueListPairData ddMain)
  {
    if(ddMain!=null)
    {
      for(String key:ddMain.getKeys())
      {
        for(String d:ddMain.getValues(key))
        {
          String description=StringUtils.normalizeSpace(d).trim();
          // Keys shorter than two characters and blank descriptions are skipped. When a key has
          // several values, the last one stored wins.
          if(key.trim().length()<2 || description.trim().length()==0) continue;
          // Keys containing "&" register as prefixes, cut at the last "&", e.g. "CUST&" becomes
          // "CUST".
          if(key.contains("&"))
          {
            mapPrefix.put(StringUtils.substringBeforeLast(key,"&"),description.trim());
          }
          else
          {
            mapWord.put(key,description.trim());
          }
        }
      }
    }
  }
  
  /**
   * Method for get the business term associated with the name specified
   * 
   * @param name to be searched to resolve business term
   * @return Business term associated with the name, or unchanged input name if no match exists.
   */
  public String getBusinessTerm(String name)
  {
    // Exact words are checked before prefixes.
    if(mapWord.containsKey(name)) return mapWord.get(name);
    if(mapPrefix.containsKey(name)) return mapPrefix.get(name);
    // Names longer than four characters retry as a prefix with the last two characters removed,
    // e.g. "CUSTNO" looks up "CUST". Shorter names match only exactly.
    if(name.length()>4)
    {
      String name1=name.substring(0,name.length()-2);
      if(mapPrefix.containsKey(name1)) return mapPrefix.get(name1);
      else return name;
    }
    return name;
  }
}
