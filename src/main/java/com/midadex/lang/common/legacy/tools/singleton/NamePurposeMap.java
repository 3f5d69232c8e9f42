package com.midadex.lang.common.legacy.tools.singleton;

import com.google.gson.annotations.Expose;
import com.midadex.lang.common.legacy.tools.tika.singleton.NamePurpose;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A singleton class for mapping of names to their title and purpose.
 */
public class NamePurposeMap
{

  /**
   * Created eagerly when the class loads. The constructor stays public, so further independent
   * maps can exist beside this one.
   */
  private static final NamePurposeMap instance = new NamePurposeMap();

  /**
   * the mapping
   */
  @Expose
  private final SortedMap<String, NamePurpose> map;

  public NamePurposeMap()
  {
    // TreeMap keeps names sorted for serialisation, and it rejects null keys with an exception.
    map = new TreeMap<>();
  }

  /**
   * get the singleton instance
   */
  public static NamePurposeMap getInstance()
  {
    return instance;
  }

  /**
   * return true if given variable name is in map
   */
  public boolean containsKey(final String key)
  {
    return map.containsKey(key);
  }

  /**
   * add a variable content
   */
  public void addContent(final String key,
      final NamePurpose namePurpose)
  {
    map.put(key, namePurpose);
  }

  /**
   * get a variable content; the key is looked up in upper case
   */
  public NamePurpose getContent(final String key)
  {
    // Only this lookup upper-cases the key; addContent and containsKey use the key exactly as
    // given. A null key throws here.
    return map.get(key.toUpperCase());
  }

}
