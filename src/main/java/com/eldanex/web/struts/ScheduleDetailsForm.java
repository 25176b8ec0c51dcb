/*
 * Holds the schedule fields as plain text properties that subclasses inherit alongside their own
 * fields. Nothing here parses or checks a value: dates, start time, active flag and day of month
 * stay Strings exactly as posted. Converting them and refusing bad input is left to the code that
 * reads them. Each getter returns what its setter last stored, null until then.
 */
package com.eldanex.web.struts;

import com.eldanex.search.Search;

/**
 * The fields shared by the schedule forms (business rules, media analysis schedules): the schedule
 * and the public saved searches to choose from. Dates are MM/dd/yyyy, the start time HH:mm:ss.
 */
public class ScheduleDetailsForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;

   /**
    * These are the searches offered. savedSearch holds the chosen one as posted text, not as a
    * Search.
    */
   private Search[] savedSearchList;

   private String name;

   private String savedSearch;

   private String active;

   private String startDate;

   private String startTime;

   private String endDate;

   /**
    * Nothing here ties recurrence to daily, weekDays or dayOfMonth, so all of them can be set at
    * once.
    */
   private String recurrence;

   private String daily;

   /**
    * Holds one entry per chosen day. It stays null, not empty, until set.
    */
   private String[] weekDays;

   private String dayOfMonth;

   public Search[] getSavedSearchList() {
      return savedSearchList;
   }

   public void setSavedSearchList(Search[] savedSearchList) {
      this.savedSearchList = savedSearchList;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getSavedSearch() {
      return savedSearch;
   }

   public void setSavedSearch(String savedSearch) {
      this.savedSearch = savedSearch;
   }

   public String getActive() {
      return active;
   }

   public void setActive(String active) {
      this.active = active;
   }

   public String getStartDate() {
      return startDate;
   }

   public void setStartDate(String startDate) {
      this.startDate = startDate;
   }

   public String getStartTime() {
      return startTime;
   }

   public void setStartTime(String startTime) {
      this.startTime = startTime;
   }

   public String getEndDate() {
      return endDate;
   }

   public void setEndDate(String endDate) {
      this.endDate = endDate;
   }

   public String getRecurrence() {
      return recurrence;
   }

   public void setRecurrence(String recurrence) {
      this.recurrence = recurrence;
   }

   public String getDaily() {
      return daily;
   }

   public void setDaily(String daily) {
      this.daily = daily;
   }

   public String[] getWeekDays() {
      return weekDays;
   }

   public void setWeekDays(String[] weekDays) {
      this.weekDays = weekDays;
   }

   public String getDayOfMonth() {
      return dayOfMonth;
   }

   public void setDayOfMonth(String dayOfMonth) {
      this.dayOfMonth = dayOfMonth;
   }
}
