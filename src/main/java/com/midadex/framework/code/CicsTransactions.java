/*
 * Collects the CICS transactions of one file, grouped by name in sorted order, with each name
 * holding its transactions in the order they were added. updatePossibelValues cascades down to
 * every parameter, and findTransaction searches all groups by trace id.
 */
package com.midadex.framework.code;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class CicsTransactions
implements CoreConstants
{
  @Expose
  private final String fileName;

  @Expose
  SortedMap<String,List<CicsTransaction>> cicsTransactionMap =
      new TreeMap<>();


  public CicsTransactions(final String fileName)
  {
    this.fileName = fileName;
  }


  /**
   * Creates the list on first use of a name; adding never replaces earlier entries under that
   * name.
   */
  public void addTransaction(final String name, final CicsTransaction cicsTransaction)
  {
    List<CicsTransaction> list = cicsTransactionMap.get(name);
    if (list == null)
    {
      list = new ArrayList<>();
      cicsTransactionMap.put(name,
                             list);
    }

    list.add(cicsTransaction);

  } // end addTransaction



  public void updatePossibelValues()
  {
    for (List<CicsTransaction> list : cicsTransactionMap.values())
    {
      for (CicsTransaction transaction : list)
      {
        transaction.updatePossibelValues();
      }
    }

  }


  /**
   * An unknown name yields null, not an empty list.
   */
  public List<CicsTransaction> getTransactionList(final String name)
  {
    if (cicsTransactionMap == null)
    {
      return new ArrayList<>();
    }

    return cicsTransactionMap.get(name);
  } // end getTransactionList


  public Set<String> getTransactions()
  {
    if (cicsTransactionMap == null)
    {
      return new HashSet<>();
    }

    return cicsTransactionMap.keySet();
  }


  /**
   * Scans names in key order and each list in insertion order, returning the first transaction
   * whose trace id equals the given id, or null. A transaction with a null trace id makes the scan
   * throw.
   */
  public CicsTransaction findTransaction(final String id)
  {
    for (String key : cicsTransactionMap.keySet())
    {
      List<CicsTransaction> list = cicsTransactionMap.get(key);

      for ( CicsTransaction transaction : list)
      {
        if (transaction.getTraceId().equals(id))
        {
          return transaction;
        }
      }
    }

    return null;

  } // end findTransaction

} // end class CicsTransactions
