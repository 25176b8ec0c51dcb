package com.weldero.mediamanager.scheduler;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/**
 * A scheduled job: it runs on the assets its saved search finds, on its recurrence, unless it is
 * disabled. A job is known by its type and name.
 */
public abstract class SchedulerJob implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * What a job does
    */
   public enum SchedulerJobType {
      /** Moves assets to another content manager */
      STORAGE,
      /** Sends assets to media analysis */
      ANALYSIS
   }

   private SchedulerJobType type;

   private String name;

   private TeamsIdentifier savedSearchId;

   private boolean disabled;

   private ScheduleRecurrence jobRecurrence;

   public SchedulerJobType getType() {
      return type;
   }

   public void setType(SchedulerJobType type) {
      this.type = type;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public TeamsIdentifier getSavedSearchId() {
      return savedSearchId;
   }

   public void setSavedSearchId(TeamsIdentifier savedSearchId) {
      this.savedSearchId = savedSearchId;
   }

   public boolean isDisabled() {
      return disabled;
   }

   public void setDisabled(boolean disabled) {
      this.disabled = disabled;
   }

   public ScheduleRecurrence getJobRecurrence() {
      return jobRecurrence;
   }

   public void setJobRecurrence(ScheduleRecurrence jobRecurrence) {
      this.jobRecurrence = jobRecurrence;
   }
}
