package com.weldero.mediamanager.scheduler;

/**
 * A media analysis job: sends the assets its saved search finds to media analysis.
 */
public class MediaAnalysisSchedulerJob extends SchedulerJob {

   private static final long serialVersionUID = 1L;
}
