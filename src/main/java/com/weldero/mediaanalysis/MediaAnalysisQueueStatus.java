package com.weldero.mediaanalysis;

/**
 * State of a media-analysis job in the queue.
 */
public enum MediaAnalysisQueueStatus {
   /** Sent for analysis, waiting for its result */
   INPROGRESS,
   /** Result written into the asset's metadata */
   COMPLETED,
   /** Failed; the entry's error details say why */
   ERROR
}
