package com.midadex.framework.loader;

import com.midadex.framework.constants.CoreConstants;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Helper class for directory tasks loaded from jar file.
 */
public class GrapheneJarFileHelper implements CoreConstants
{
  /**
   * Both maps are keyed by task class name.
   */
  private final HashMap<String,Element> _elementHashMap;
  private final HashMap<String,String[]> _infoHashMap;
  
  /** 
   * Constructs the map of tasks.
   */
  public GrapheneJarFileHelper()
  {
    _elementHashMap = new HashMap<String,Element>();
    _infoHashMap = new HashMap<String,String[]>();
  }
  
  /**
   * Gets task's element (task config in object form) for a specific task split by taskClass name. 
   *
   * @param className - task's class name.
   * @return - Element representing the task's config.
   */
  public Element getElementFromClassName( String className )
  {
    if( _elementHashMap.get(className) != null )
    {
      // Returns a deep clone, so callers can edit the element without altering the stored
      // configuration; an unknown class gives null.
      return (Element) _elementHashMap.get(className).cloneNode(true);
    }
    
    return null;
  }
  
  /**
   * Checks if the class name is in the map of tasks.
   * 
   * @param className - task's class name.
   * @return - boolean value that represents if the class is in the map of tasks.
   */
  public boolean containsClass( String className ){
    // Looks only at the element map, not at the info map.
    return _elementHashMap.containsKey(className);
  }
  
  /**
   * Gets information about a task's in the form of an array of string.  
   * 
   * @param className - task's class name.
   * @return - the String array that contains information about a task.
   */
  public String [] getInfoFromClassName( String className ){
    // Returns the stored array itself, or null for an unknown class; writing into the array
    // changes the stored info.
    return _infoHashMap.get(className);
  }


}
