/*
 * Holds the CICS transaction matched to a service vertex; ExtractTestLogic wraps it in a
 * LogicSegment so the transaction is serialized with the logic tree.
 */
package com.midadex.framework.graphml;

import com.google.gson.annotations.Expose;
import com.midadex.framework.code.CicsTransaction;

public class FunctionalComponent
{
  @Expose private final CicsTransaction cicsTransaction;

  /**
   * @param cicsTransaction
   */
  public FunctionalComponent(CicsTransaction cicsTransaction)
  {
    this.cicsTransaction = cicsTransaction;
  }

  /**
   * @return the cicsTransaction
   */
  public CicsTransaction getCicsTransaction()
  {
    return cicsTransaction;
  }
}
