/*
 * Reads an Excel-style CSV file in the platform default charset into one sorted map per data row,
 * keyed by the first row's cleaned titles. addToList cleans each cell, and loadCsvDataFromFile
 * uses it for the header and for each later row before pairing cells with titles by position.
 */
package com.midadex.framework.csv;

import com.midadex.framework.constants.CoreConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.StringUtils;

public class CSVUtils implements ModelConstants, CoreConstants
{
  public static void addToList(CSVRecord csvRecord, List<String> list)
  {
    Iterator<String> iter = csvRecord.iterator();
    while (iter.hasNext())
    {
      String name = iter.next();
      // Non-breaking spaces become ordinary spaces before trimming and collapsing whitespace, so
      // they count as allowed spaces below.
      String normalName = StringUtils.normalizeSpace(name.replace('\u00a0', ' ').trim());
      // collect every character outside the allowed set and strip it from the value
      String illegal = normalName.replaceAll("[A-Za-z0-9-_\\(\\),./#\\:\\[\\]\\&%@'<>;= ]+", "");
      if (!illegal.isEmpty())
      {
        // Each illegal character is removed wherever it occurs, e.g. "Café (1)" leaves "é" as
        // illegal and becomes "Caf (1)".
        for (int p = 0; p < illegal.length(); ++p)
        {
          String s = "" + illegal.charAt(p);
          normalName = normalName.replace(s, "");
        }
      }
      list.add(normalName);
    }
  }

  public static List<SortedMap<String, String>> loadCsvDataFromFile(File csvData) throws IOException
  {
    List<String> titles = new ArrayList<String>();
    List<SortedMap<String, String>> mapValuesList = new ArrayList<SortedMap<String, String>>();

    try (CSVParser parser = CSVParser.parse(csvData, Charset.defaultCharset(), CSVFormat.EXCEL))
    {
    for (CSVRecord csvRecord : parser)
    {
      // The first record becomes the header; every later record is a data row.
      if (titles.isEmpty())
      {
        addToList(csvRecord, titles);
      }
      else
      {
        List<String> line = new ArrayList<String>();
        addToList(csvRecord, line);
        SortedMap<String, String> mapValues = new TreeMap<String, String>();
        // The map is added before it is filled, so each data row yields one map even if it stays
        // empty.
        mapValuesList.add(mapValues);
        // Cells past the last title are dropped. A shorter record leaves the remaining titles
        // absent. With duplicate titles, the later cell wins.
        for (int p = 0; p < line.size() && p < titles.size(); ++p)
        {
          String title = titles.get(p).trim();
          String value = line.get(p).trim();

          // Blank cells are stored as UNKNOWN rather than skipped, so every title up to the row's
          // length gets a value.
          if (value.trim().length() != 0)
          {
            String normalizedValue = StringUtils.normalizeSpace(value);
            mapValues.put(title, normalizedValue);
          }
          else
          {
            mapValues.put(title, "UNKNOWN");
          }
        }
      }
    }
    }

    return mapValuesList;
  }
}
