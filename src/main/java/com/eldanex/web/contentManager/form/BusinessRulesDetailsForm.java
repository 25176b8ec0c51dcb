package com.eldanex.web.contentManager.form;

import com.eldanex.content.ContentManagerInfo;
import com.eldanex.web.struts.ScheduleDetailsForm;
import com.weldero.mediamanager.scheduler.ContentMoveSchedulerJob;

import java.util.List;

/**
 * Form of the business rule pages: the storage schedules, or one schedule with the content managers
 * and public saved searches to choose from. Dates are MM/dd/yyyy, the start time HH:mm:ss.
 */
public class BusinessRulesDetailsForm extends ScheduleDetailsForm {

   private static final long serialVersionUID = 1L;

   private List<ContentManagerInfo> contentManagerInfoList;

   private List<ContentMoveSchedulerJob> schedules;

   private ContentMoveSchedulerJob schedule;

   private String contentManager;

   public List<ContentManagerInfo> getContentManagerInfoList() {
      return contentManagerInfoList;
   }

   public void setContentManagerInfoList(List<ContentManagerInfo> contentManagerInfoList) {
      this.contentManagerInfoList = contentManagerInfoList;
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

   public String getContentManager() {
      return contentManager;
   }

   public void setContentManager(String contentManager) {
      this.contentManager = contentManager;
   }
}
