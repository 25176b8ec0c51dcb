package com.eldanex.web.mediaanalysis.form;

import com.eldanex.web.struts.ScheduleDetailsForm;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;

import java.util.List;

/**
 * Form of the media analysis schedule pages: the schedules, or one schedule with the public saved
 * searches to choose from. Dates are MM/dd/yyyy, the start time HH:mm:ss.
 */
public class MediaAnalysisDetailsForm extends ScheduleDetailsForm {

   private static final long serialVersionUID = 1L;

   private boolean maEnabled;

   private List<MediaAnalysisSchedulerJob> schedules;

   private MediaAnalysisSchedulerJob schedule;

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

   public MediaAnalysisSchedulerJob getSchedule() {
      return schedule;
   }

   public void setSchedule(MediaAnalysisSchedulerJob schedule) {
      this.schedule = schedule;
   }
}
