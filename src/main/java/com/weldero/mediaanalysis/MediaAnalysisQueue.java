package com.weldero.mediaanalysis;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;
import java.util.Date;

/**
 * An entry of the media-analysis queue: one analysis job of the external service for one asset,
 * with the user who started it, its state and its outcome.
 */
public class MediaAnalysisQueue implements Serializable {

   private static final long serialVersionUID = 1L;

   private final TeamsNumberIdentifier id;

   private final String jobId;

   private final AssetIdentifier assetId;

   private final String jobUserName;

   private MediaAnalysisQueueStatus status;

   private String errorDetails;

   private Date endTime;

   /**
    * An entry for the job of the external service on the asset, started by the user
    */
   public MediaAnalysisQueue(TeamsNumberIdentifier id, String jobId, AssetIdentifier assetId, String jobUserName, MediaAnalysisQueueStatus status) {
      this.id = id;
      this.jobId = jobId;
      this.assetId = assetId;
      this.jobUserName = jobUserName;
      this.status = status;
   }

   public TeamsNumberIdentifier getId() {
      return id;
   }

   /**
    * Id of the job at the external analysis service
    */
   public String getJobId() {
      return jobId;
   }

   public AssetIdentifier getAssetId() {
      return assetId;
   }

   /**
    * Login name of the user who started the job
    */
   public String getJobUserName() {
      return jobUserName;
   }

   public MediaAnalysisQueueStatus getStatus() {
      return status;
   }

   public void setStatus(MediaAnalysisQueueStatus status) {
      this.status = status;
   }

   /**
    * Outcome text: why the job failed, or that it completed
    */
   public String getErrorDetails() {
      return errorDetails;
   }

   public void setErrorDetails(String errorDetails) {
      this.errorDetails = errorDetails;
   }

   public Date getEndTime() {
      return endTime;
   }

   public void setEndTime(Date endTime) {
      this.endTime = endTime;
   }
}
