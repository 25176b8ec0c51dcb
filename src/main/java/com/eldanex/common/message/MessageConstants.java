package com.eldanex.common.message;

/**
 * Names of the JMS queues.
 */
public class MessageConstants {

   /** Queue of media-analysis results waiting to be written into the assets */
   public static final String QUEUE_NAME__MEDIA_ANALYSIS_JOB = "MediaAnalysisJobQueue";
}
