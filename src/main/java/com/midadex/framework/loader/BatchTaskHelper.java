package com.midadex.framework.loader;

import com.midadex.framework.constants.CoreConstants;

import org.w3c.dom.Element;

/**
 * Helper class to manage batch element to support multiple execution of a task.
 */
public class BatchTaskHelper implements CoreConstants
{
  private static String CLASS = "class";
  private Element _batchElement = null;
  /**
   * Deep copy taken at construction so reset() can bring back the original attributes after the
   * working element has been edited.
   */
  private final Element _batchCache;
  
  /**
   * Creates a batch element.
   * 
   * @param batchElement
   *          - batch 
   * @throws Exception
   */
	public BatchTaskHelper( Element batchElement ) throws Exception
  {
    _batchElement = batchElement;
    _batchCache = (Element) _batchElement.cloneNode( true );
  }
  
  /**
   * Gets batch class name.
   *  
   * @return - class name.
   * @throws Exception
   */
  public String getClassName() throws Exception
  {
    String className = "";
    if( _batchElement != null )
    {
      className = _batchElement.getAttribute( CLASS );
    }
    
    return className;
  }
  
  /**
   * Resets batch.
   * 
   * @throws Exception
   */
  public void reset() throws Exception
  {
    // Clones the cache again instead of using it directly, so later edits never reach the saved
    // copy and reset can be repeated.
    _batchElement = (Element) _batchCache.cloneNode( true );
  }
  
  /**
   * Gets attribute for this batch element, for a specific attribute name.
   * 
   * @param attributeName - attribute name.
   * @return - attribute.
   * @throws Exception
   */
  public String getAttribute( String attributeName ) throws Exception
  {
    return _batchElement.getAttribute( attributeName );
  }
  
  /**
   * Gets attribute run-once.
   * 
   * @return - boolean value.
   */
  public boolean isRunOnce()
  {
    boolean ret = false;

    // Only the exact lowercase value "true" counts; "TRUE", "yes" or a missing attribute all give
    // false.
    if( _batchElement.getAttribute( "run-once" ).compareTo( "true" ) == 0 )
    {
      ret = true;
    }
    
    return ret;
  }
}
