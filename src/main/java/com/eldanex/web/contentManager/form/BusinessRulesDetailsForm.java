package com.eldanex.web.contentManager.form;

import com.eldanex.content.ContentManagerInfo;
import com.eldanex.search.Search;
import com.eldanex.web.struts.BaseActionForm;
import com.weldero.mediamanager.scheduler.ContentMoveSchedulerJob;

import java.util.List;

/**
 * Form of the business rule pages: the storage schedules, or one schedule with the content managers
 * and public saved searches to choose from. Dates are MM/dd/yyyy, the start time HH:mm:ss.
 */
public class BusinessRulesDetailsForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;

   private List<ContentManagerInfo> contentManagerInfoList;

   private Search[] savedSearchList;

   private List<ContentMoveSchedulerJob> schedules;

   private ContentMoveSchedulerJob schedule;

   private String name;

   private String contentManager;

   private String savedSearch;

   private String active;

   private String startDate;

   private String startTime;

   private String endDate;

   private String recurrence;

   private String daily;

   private String[] weekDays;

   private String dayOfMonth;

   public List<ContentManagerInfo> getContentManagerInfoList() {
      return contentManagerInfoList;
   }

   public void setContentManagerInfoList(List<ContentManagerInfo> contentManagerInfoList) {
      this.contentManagerInfoList = contentManagerInfoList;
   }

   public Search[] getSavedSearchList() {
      return savedSearchList;
   }

   public void setSavedSearchList(Search[] savedSearchList) {
      this.savedSearchList = savedSearchList;
   }

   public List<ContentMoveSchedulerJob> getSchedules() {
      return schedules;
   }

   public void setSchedules(List<ContentMoveSchedulerJob> schedules) {
      this.schedules = schedules;
   }

   public ContentMoveSchedulerJob getSchedule() {
      return schedule;
   }

   public void setSchedule(ContentMoveSchedulerJob schedule) {
      this.schedule = schedule;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getContentManager() {
      return contentManager;
   }

   public void setContentManager(String contentManager) {
      this.contentManager = contentManager;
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
