package com.weldero.mediamanager.scheduler.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.weldero.mediamanager.scheduler.ContentMoveSchedulerJob;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;
import com.weldero.mediamanager.scheduler.SchedulerJob;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Scheduled jobs (storage business rules and media analysis schedules), held in memory for the life
 * of the server. A job is known by its type and name.
 */
public class SchedulerServices {

   private static final SchedulerServices instance = new SchedulerServices();

   /**
    * Jobs of every type, in creation order
    */
   private final List<SchedulerJob> schedules = new ArrayList<SchedulerJob>();

   private SchedulerServices() {
   }

   /**
    * The single instance
    */
   public static SchedulerServices getInstance() {
      return instance;
   }

   /**
    * The storage jobs (business rules), in creation order
    */
   public synchronized List<ContentMoveSchedulerJob> retrieveStorageSchedules(SecuritySession securitySession) throws BaseTeamsException {
      List<ContentMoveSchedulerJob> result = new ArrayList<ContentMoveSchedulerJob>();
      for (SchedulerJob job : schedules) {
         if (job.getType() == SchedulerJob.SchedulerJobType.STORAGE) {
            result.add((ContentMoveSchedulerJob) job);
         }
      }
      return result;
   }

   /**
    * The media analysis jobs, in creation order
    */
   public synchronized List<MediaAnalysisSchedulerJob> retrieveMediaAnalysisSchedules(SecuritySession securitySession) throws BaseTeamsException {
      List<MediaAnalysisSchedulerJob> result = new ArrayList<MediaAnalysisSchedulerJob>();
      for (SchedulerJob job : schedules) {
         if (job.getType() == SchedulerJob.SchedulerJobType.ANALYSIS) {
            result.add((MediaAnalysisSchedulerJob) job);
         }
      }
      return result;
   }

   /**
    * Stores a new job; refused when its name is blank or a job of the same type has the same name.
    */
   public synchronized void createSchedule(SchedulerJob job, SecuritySession securitySession) throws BaseTeamsException {
      if (StringUtils.isBlank(job.getName())) {
         throw new BaseTeamsException("message.error.schedule.noname", "A schedule needs a name.");
      }
      if (findSchedule(job.getName(), job.getType()) != null) {
         throw new BaseTeamsException("message.error.schedule.duplicate", "A schedule named '" + job.getName() + "' already exists.");
      }
      schedules.add(job);
   }

   /**
    * Replaces the stored job of the same type and name.
    */
   public synchronized void updateSchedule(SchedulerJob job, SecuritySession securitySession) throws BaseTeamsException {
      SchedulerJob stored = findSchedule(job.getName(), job.getType());
      if (stored == null) {
         throw new BaseTeamsException("message.error.schedule.notfound", "The schedule '" + job.getName() + "' does not exist.");
      }
      schedules.set(schedules.indexOf(stored), job);
   }

   /**
    * Deletes the job of the type with the name; false when there is none.
    */
   public synchronized boolean deleteSchedule(String name, SchedulerJob.SchedulerJobType type, SecuritySession securitySession)
         throws BaseTeamsException {
      SchedulerJob stored = findSchedule(name, type);
      return stored != null && schedules.remove(stored);
   }

   private SchedulerJob findSchedule(String name, SchedulerJob.SchedulerJobType type) {
      for (SchedulerJob job : schedules) {
         if (job.getType() == type && StringUtils.equals(job.getName(), name)) {
            return job;
         }
      }
      return null;
   }
}
