package com.midadex.framework.bre;

/**
 * Class for building a data dictionary. 
 * The class is implemented as a singleton.
 */
public class DataDictionaryBuilder 
{
  /**
   * Eager singleton: every caller adds to and reads the same dictionary, with no synchronization.
   */
  private final DataDictionaryMap dd=new DataDictionaryMap();
  private static final DataDictionaryBuilder _this=new DataDictionaryBuilder();
  
  /**
   * Method for adding dictionary content
   * 
   * @param key Key in dictionary
   * @param value Value in dictionary
   */
  public void addContent(String key,String value)
  {
    dd.addContent(key,value);
  }
  
  /**
   * Method for getting a data dictionary.
   */
  public DataDictionaryMap getDataDictionary()
  {
    return dd;
  }
  
  /**
   * Method for getting class instance
   */
  public static DataDictionaryBuilder getInstance()
  {
    return _this;
  }
}
