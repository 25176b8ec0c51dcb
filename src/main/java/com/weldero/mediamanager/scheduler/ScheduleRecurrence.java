package com.weldero.mediamanager.scheduler;

import java.io.Serializable;
import java.util.Date;

/**
 * When a job runs: from its start time, until its end time (none: no end), repeated by its
 * recurrence type. The schedule string holds the detail of the type: the daily value for DAILY,
 * the week days joined by "," for WEEKLY, the day of the month for MONTHLY.
 */
public class ScheduleRecurrence implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * How often a job repeats
    */
   public enum RecurrenceType {
      DAILY, WEEKLY, MONTHLY
   }

   private Date startTime;

   private Date endTime;

   private RecurrenceType recurrenceType;

   private String scheduleString;

   public Date getStartTime() {
      return startTime;
   }

   public void setStartTime(Date startTime) {
      this.startTime = startTime;
   }

   public Date getEndTime() {
      return endTime;
   }

   public void setEndTime(Date endTime) {
      this.endTime = endTime;
   }

   public RecurrenceType getRecurrenceType() {
      return recurrenceType;
   }

   public void setRecurrenceType(RecurrenceType recurrenceType) {
      this.recurrenceType = recurrenceType;
   }

   public String getScheduleString() {
      return scheduleString;
   }

   public void setScheduleString(String scheduleString) {
      this.scheduleString = scheduleString;
   }
}
