package com.weldero.mediaanalysis;

import java.io.Serializable;

/**
 * A confidence type of media analysis with its threshold: results less confident than this are not
 * used in searches.
 */
public class MediaAnalysisConfidenceThreshold implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String confidenceType;

   private Float threshold;

   /**
    * The confidence type with its threshold
    */
   public MediaAnalysisConfidenceThreshold(String confidenceType, Float threshold) {
      this.confidenceType = confidenceType;
      this.threshold = threshold;
   }

   public String getConfidenceType() {
      return confidenceType;
   }

   public Float getThreshold() {
      return threshold;
   }

   public void setThreshold(Float threshold) {
      this.threshold = threshold;
   }
}
