package com.midadex.framework.bre;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.BreConstants;
import com.midadex.framework.enumeration.DisplayType;

/**
 * Class for generating formatted loop output.
 * This class is a utility used to convert source artifacts to make them suitable for display.
 * The approach allows for formatting to be changed, as required.
 */
public class LoopFormatter 
  implements BreConstants
{
  private final String displayName;
  private final String multiplicity;
	
  /**
   * Constructor for loop formatter.
   * 
   * @param tableName Abl table that can be used for formatting
   * @param indexName Index name for loop
   * @param elem Element that holds the loop
   * @param trc Tree resolver config to be applied (i.e. business vs. default formatting)
   */
  public LoopFormatter(String tableName,String indexName,ASTElement elem,TreeResolverConfig trc)
  {
	// The table name takes precedence; the index name is used only when the table name is null.
	if(tableName!=null)  
	{
      // With business display, the name is looked up through trc; otherwise the raw name is shown.
      if(trc.getType()==DisplayType.BUSINESS_TEXT) this.displayName=trc.getBusinessText(tableName);
      else this.displayName=tableName;
      
      // Both branches set multiplicity the same way: "any" termination gives "Any ", anything else
      // "Every ". The trailing space separates it from the text that follows.
      if(elem.testAttribute("termination-status","any")) this.multiplicity="Any ";
      else this.multiplicity="Every ";
	}
	else
	{
	  if(trc.getType()==DisplayType.BUSINESS_TEXT) this.displayName=trc.getBusinessText(indexName);
	  else this.displayName=indexName;
	  
      if(elem.testAttribute("termination-status","any")) this.multiplicity="Any ";
      else this.multiplicity="Every ";
	}
  }
  
  public String getDisplayName()
  {
    return displayName;
  }
  
  public String getMultiplicity()
  {
	return multiplicity;  
  }
}
