/*
 * Adds a business term next to each identifier name in an AST list, using terms looked up in a
 * BusinessVariableMap.
 */
package com.midadex.framework.bre;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;

public class BusinessNameUtils
  implements CoreConstants
{

  /**
   * Works on the elements returned by retain("identifier"). For each one whose "text" maps to a
   * term, the text becomes "name [term]"; for example, CUST-NO mapped to Customer Number becomes
   * "CUST-NO [Customer Number]". Nothing changes when bvm is null or a name has no term.
   */
  public static void appendBusinessNameToVariable(ASTList initialList,BusinessVariableMap bvm)
  {
    if(bvm!=null)
    {
      ASTList selectList=initialList.retain("identifier");
      selectList.process(new ASTCustomProcessor()
      {
        @Override
        public void process(ASTElement elem)
        {
          String baseName=elem.getAttribute("text");
          String term=bvm.getBusinessTerm(baseName);
          if(term!=null)
          {
            String newTermName=baseName+" ["+term+"]";
            elem.setAttribute("text",newTermName);          
          }
        }
      });
    }
  }
}
