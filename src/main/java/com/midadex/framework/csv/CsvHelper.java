/*
 * Pairs a row's cells with titles by position in a sorted map and adds the row's position; rows
 * whose length differs from the titles fail with TaskException.
 */
package com.midadex.framework.csv;

import com.midadex.framework.vertex.exception.TaskException;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class CsvHelper
{  
  public static SortedMap<String, String> annotateList(List<String> line, List<String> titles, int pos)
  {
    if (line.size() == titles.size())
    {
      SortedMap<String, String> map = new TreeMap<>();
      for (int p = 0; p < line.size(); ++p)
      {
        map.put(titles.get(p), line.get(p));
      }
      // Put last, so it replaces the cell of any title that is also named Row Number.
      map.put("Row Number", Integer.toString(pos));
      return map;
    }
    throw new TaskException("Title and line length do not match : " + line.size() + "/" + titles.size());
  }
  
}
