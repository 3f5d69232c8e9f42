/*
 * Holds a start and end instant parsed from text with a caller-supplied SimpleDateFormat pattern,
 * plus text copies of both ends and a trigger type. Only the Date and text fields carry Gson's
 * @Expose, so triggerType is left out when Gson writes exposed fields only. merge narrows the
 * range in place, and getRangeInSeconds reports its length.
 */
package com.midadex.framework.time;

import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.TriggerType;
import com.midadex.framework.log.CoreLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeRange
{
   @Expose
   private Date startDateTime;
   @Expose   
   private String startDateTimeText;
   
   @Expose   
   private Date endDateTime;
   @Expose   
   private String endDateTimeText;
   
   private TriggerType triggerType;

   public TimeRange(String start, String end, TriggerType triggerType, String timeFormat)
   {
      // The text copies swap every colon for a semicolon, so "08:30" is kept as "08;30"; the dates
      // are still parsed from the unchanged strings.
      startDateTimeText = start.replace(":", ";");
      endDateTimeText = end.replace(":", ";");
      try
      {
         SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
         startDateTime = dateFormat.parse(start);
         endDateTime = dateFormat.parse(end);
         this.triggerType = triggerType;
      }
      catch ( Throwable e )
      {
         // On any parse failure both dates are null and the trigger type becomes SCHEDULER, so
         // callers must check the dates before calling getRangeInSeconds or merge.
         startDateTime = null;
         endDateTime = null;
         this.triggerType = TriggerType.SCHEDULER;
         CoreLogger.captureException(e);
      }
      
   }

   public String getStartDateTimeText()
   {
      return startDateTimeText;
   }

   public Date getStartDateTime()
   {
      return startDateTime;
   }

   public Date getEndDateTime()
   {
      return endDateTime;
   }
   
   public String getEndDateTimeText()
   {
      return endDateTimeText;
   }

   public TriggerType getTriggerType()
   {
      return triggerType;
   }
   
   public long getRangeInSeconds()
   {
      // Integer division drops leftover milliseconds: a gap of 90,500 ms gives 90; the result is
      // negative if end precedes start.
      return (endDateTime.getTime()-startDateTime.getTime())/1000;
   }
   
   /**
    * Keeps the later start and the earlier end, giving the overlap: 08:00–12:00 merged with
    * 09:00–13:00 becomes 09:00–12:00; the text fields and trigger type are not updated.
    */
   public void merge(TimeRange timeRange)
   {
      if (startDateTime.compareTo(timeRange.startDateTime)<0)
         startDateTime = timeRange.startDateTime;
      if (endDateTime.compareTo(timeRange.endDateTime)>0)
         endDateTime = timeRange.endDateTime;
   }
}
