/*
 * Labels job vertices with timings looked up by base name. The label lists the start and end text
 * and the run time, plus the wait since the predecessor ended when the vertex's first
 * PREVIOUS_IN_SEQUENCE predecessor also has a timing. Vertices without a timing are labelled with
 * their base name alone.
 */
package com.midadex.framework.graphml;

import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.time.TimeRange;
import com.midadex.framework.vertex.Vertex;

import java.util.Map;

public class GraphmlLabelJobTiming implements GraphmlLabeGenerator
{
  /**
   * Keyed by base name, so vertices sharing a base name share one timing.
   */
  private final Map<String, TimeRange> mapTimeRange;

  /**
   * @param mapTimeRange
   */
  public GraphmlLabelJobTiming(Map<String, TimeRange> mapTimeRange)
  {
    this.mapTimeRange = mapTimeRange;
  }

  @Override
  public String getLabel(Vertex vertex)
  {
    Vertex firstVertex = vertex.getFirstVertex(OntProperty.PREVIOUS_IN_SEQUENCE);
    TimeRange timing = mapTimeRange.get(vertex.getBaseName());
    if (timing != null)
    {
      // Whole seconds split into hours, minutes and seconds: 3725 gives 1 hr 2 mins 5 secs.
      long totalRun = timing.getRangeInSeconds();
      long hrsRun = totalRun / 3600;
      long minsRun = (totalRun % 3600) / 60;
      long secsRun = (totalRun % 60);
      if (firstVertex != null)
      {
        TimeRange timing0 = mapTimeRange.get(firstVertex.getBaseName());
        if (timing0 != null)
        {
          // Wait is this start minus the predecessor's end in milliseconds, divided down to whole
          // seconds; an overlap makes it negative, and Java's % keeps that sign, so -90 gives 0 hr
          // -1 mins -30 secs.
          long total = (timing.getStartDateTime().getTime() - timing0.getEndDateTime().getTime()) / 1000;
          long hrs = total / 3600;
          long mins = (total % 3600) / 60;
          long secs = (total % 60);
          // Lines are "X." plus base name, start, end, wait and run, each ended by a newline.
          return "X." + vertex.getBaseName() + "\n"
              + timing.getStartDateTimeText() + "\n"
              + timing.getEndDateTimeText() + "\n" + "Wait " + hrs + " hr "
              + mins + " mins " + secs + " secs\n" + "Run " + hrsRun
              + " hr " + minsRun + " mins " + secsRun
              + " secs\n";
        }
        else
        {
          return "X." + vertex.getBaseName() + "\n"
              + timing.getStartDateTimeText() + "\n"
              + timing.getEndDateTimeText() + "\n" + "Run " + hrsRun + " hr "
              + minsRun + " mins " + secsRun
              + " secs\n";
        }
      }
      else
      {
        return "X." + vertex.getBaseName() + "\n"
            + timing.getStartDateTimeText() + "\n"
            + timing.getEndDateTimeText() + "\n" + "Run " + hrsRun + " hr "
            + minsRun + " mins " + secsRun
            + " secs\n";
      }
    }
    else
    {
      return vertex.getBaseName();
    }
  }
}
