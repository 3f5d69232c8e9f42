/*
 * Immutable record of a glossary element's name, description, business name and scope, with each
 * field marked @Expose for Gson. BusinessGlossary keys its map by getElement, so a later entry for
 * the same element replaces the earlier one.
 */
package com.midadex.framework.bre;

import com.google.gson.annotations.Expose;

public class BusinessGlossaryEntry
{
  @Expose
  private final String element;
  
  @Expose
  private final String description;
  
  @Expose
  private final String business_name;
  
  @Expose
  private final String scope;
  
  public BusinessGlossaryEntry(String element,String description,String business_name,String scope)
  {
    super();
    this.element=element;
    this.description=description;
    this.business_name=business_name;
    this.scope=scope;
  }
  
  public String getElement()
  {
    return element;
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public String getBusiness_name()
  {
    return business_name;
  }

  public String getScope()
  {
    return scope;
  }
}
