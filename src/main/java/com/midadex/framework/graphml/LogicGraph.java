/*
 * Root object written as JSON by ExtractTestLogic, holding the source file name and the top-level
 * logic segments. clearParents and restoreParents pass the same call on to each entry segment, and
 * ExtractTestLogic clears parents right before serializing.
 */
package com.midadex.framework.graphml;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class LogicGraph
{
  @Expose private final String fileName;
  @Expose private final List<LogicSegment> entryList = new ArrayList<LogicSegment>();

  /**
   * @param fileName
   */
  public LogicGraph(String fileName)
  {
    this.fileName = fileName;
  }

  /**
   * @return the entryList
   */
  public List<LogicSegment> getEntryList()
  {
    return entryList;
  }

  public void restoreParents()
  {
    for (LogicSegment logicSegmment : entryList)
    {
      logicSegmment.restoreParents();
    }
  }

  public void clearParents()
  {
    for (LogicSegment logicSegmment : entryList)
    {
      logicSegmment.clearParents();
    }
  }
}
