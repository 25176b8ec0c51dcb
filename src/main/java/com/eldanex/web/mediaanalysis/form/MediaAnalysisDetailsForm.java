package com.eldanex.web.mediaanalysis.form;

import com.eldanex.search.Search;
import com.eldanex.web.struts.BaseActionForm;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;

import java.util.List;

/**
 * Form of the media analysis schedule pages: the schedules, or one schedule with the public saved
 * searches to choose from. Dates are MM/dd/yyyy, the start time HH:mm:ss.
 */
public class MediaAnalysisDetailsForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;

   private boolean maEnabled;

   private List<MediaAnalysisSchedulerJob> schedules;

   private Search[] savedSearchList;

   private MediaAnalysisSchedulerJob schedule;

   private String name;

   private String savedSearch;

   private String active;

   private String startDate;

   private String startTime;

   private String endDate;

   private String recurrence;

   private String daily;

   private String[] weekDays;

   private String dayOfMonth;

   public boolean isMaEnabled() {
      return maEnabled;
   }

   public void setMaEnabled(boolean maEnabled) {
      this.maEnabled = maEnabled;
   }

   public List<MediaAnalysisSchedulerJob> getSchedules() {
      return schedules;
   }

   public void setSchedules(List<MediaAnalysisSchedulerJob> schedules) {
      this.schedules = schedules;
   }

   public Search[] getSavedSearchList() {
      return savedSearchList;
   }

   public void setSavedSearchList(Search[] savedSearchList) {
      this.savedSearchList = savedSearchList;
   }

   public MediaAnalysisSchedulerJob getSchedule() {
      return schedule;
   }

   public void setSchedule(MediaAnalysisSchedulerJob schedule) {
      this.schedule = schedule;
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
