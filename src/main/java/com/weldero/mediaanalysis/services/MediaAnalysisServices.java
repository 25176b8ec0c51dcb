package com.weldero.mediaanalysis.services;

/**
 * Media analysis: confidence thresholds and the queue of analysis jobs, held in memory for the life
 * of the server and started from the seed data.
 */
public class MediaAnalysisServices {

   private static final MediaAnalysisServices instance = new MediaAnalysisServices();

   /**
    * The single instance
    */
   public static MediaAnalysisServices getInstance() {
      return instance;
   }
}
