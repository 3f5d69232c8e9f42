/*
 * Holds a named square 0/1 matrix whose rows say which children of an AST node an entry depends
 * on. The rank is the row count and must equal the node's child count.
 */
package com.midadex.framework.client.settings.naming;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import java.util.ArrayList;
import java.util.List;

public class DependencyMatrix
implements CoreConstants
{
  private final int[][] _matrix;

  private final String  _name;

  public DependencyMatrix(final String p_name, final int[][] p_matrix)
  {
    _name = p_name;
    _matrix = p_matrix;
  }


  public int getRank()
  {
    return _matrix.length;
  }


  /**
   * Returns one slot per column, holding the child where the row has a 1 and null otherwise, so
   * row {0,1,1} over children a, b, c gives [null, b, c]. On a rank mismatch it logs an error and
   * returns an empty list.
   */
  public List<ASTElement> getDependencies(ASTElement p_node, final int p_row)
  {
    List<ASTElement> parameters = p_node.getChildren();
    final int rank = _matrix.length;

    List<ASTElement> result = new ArrayList<ASTElement>();

    if (parameters.size() != rank)
    {
      CoreLogger.error("getDependencies/Rank does not match parameter list : " + _name + "[" + rank + "/" + parameters.size() + "]");
    }
    else
    {
      for (int col = 0; col < rank; ++col)
      {
        if (_matrix[p_row][col] == 1)
        {
          result.add(col, parameters.get(col));
        }
        else
        {
          result.add(col, null);
        }
      }
    }
    return result;

  } // end getDependencies


  /**
   * Returns the child at the row index; a rank mismatch is logged as fatal, but the lookup still
   * runs.
   */
  public ASTElement getVariable(ASTElement p_node, final int p_row)
  {
    List<ASTElement> parameters = p_node.getChildren();
    final int rank = _matrix.length;

    if (parameters.size() != rank)
    {
      CoreLogger.fatal("getDependencies/Rank does not match parameter list : " + _name + "[" + rank + "/" + parameters.size() + "]");
    }
    return parameters.get(p_row);

  } // end getVariable
}
