/*
 * Records a parameter's code reference and a sorted set of its possible values, both exposed to
 * Gson. The set stays null until a value is added.
 */
package com.midadex.framework.code;

import com.google.gson.annotations.Expose;

import java.util.SortedSet;
import java.util.TreeSet;

public class CicsParameter
{
  @Expose
  private String codeReference;

  @Expose
  private SortedSet<String> possibleValues;


  public void setCodeReference(String codeReference)
  {
    this.codeReference = codeReference;

  } // end setCodeReference


  /**
   * Removes "ZEROS" and "SPACES" from the caller's own set, then adds the trimmed rest into this
   * object's set, so repeated calls accumulate. A null or emptied input leaves the stored set
   * unchanged.
   */
  public void setPossibleValues(SortedSet<String> possibleValues)
  {
    if (possibleValues != null)
    {
      possibleValues.remove("ZEROS");
      possibleValues.remove("SPACES");

      if (!possibleValues.isEmpty())
      {
        if (this.possibleValues == null)
        {
          this.possibleValues = new TreeSet<>();
        }
        for (String value : possibleValues)
        {
          this.possibleValues.add(value.trim());
        }
      }
    }
  } // end setPossibleValues


  public void updatePossibleValues()
  {
    // A quoted literal reference such as "'AB '" is added as "AB", with every quote stripped and
    // then trimmed; a null reference throws.
    if (codeReference.startsWith("'"))
    {
      if (possibleValues == null)
      {
        possibleValues = new TreeSet<>();
      }
      possibleValues.add(codeReference.replace("'",
                                               "").trim());
    }
  }


  public SortedSet<String> getPossibleValues()
  {
    return possibleValues;
  }


  public String getCodeReference()
  {
    return codeReference;
  }

} // end class CicsParameter
