package com.midadex.framework.bre;

/**
 * Class for implementing a business glossary.
 * This is implemented as a singleton class.
 */
public class BusinessGlossary 
{
  /**
   * Eager singleton: every caller shares one map, with no synchronization.
   */
  private static final BusinessGlossary _this=new BusinessGlossary();
  private final BusinessGlossaryMap map=new BusinessGlossaryMap();
  
  /**
   * Method for obtaining a reference to the business glossary.
   */
  public static BusinessGlossary getInstance()
  {
	return _this;  
  }
  
  /**
   * Method for adding an entry to the BusinessGlossary.
   * 
   * @param element Element to be added
   * @param description Related description of this element 
   * @param business_name Business name corresponding to this element
   * @param scope Scope of this element
   */
  public void addEntry(String element,String description,String business_name,String scope)
  {
    // Empty element names are skipped and a null one throws. Adding an existing element replaces
    // its earlier entry.
    if(!element.isEmpty())
    {
      BusinessGlossaryEntry bge=new BusinessGlossaryEntry(element,description,business_name,scope);
      map.put(bge.getElement(),bge);
    }
  }
  
  /**
   * Method for retrieving the BusinessGlossaryMap
   * 
   * @return BusinessGlossaryMap object holding the business glossary entries
   */
  public BusinessGlossaryMap getBusinessGlossaryMap()
  {
    // Returns the live map, so callers see later additions and can put entries themselves.
    return map;
  }
}
