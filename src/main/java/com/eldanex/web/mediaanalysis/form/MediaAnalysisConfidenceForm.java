/*
 * Carries the confidence types between the threshold action and its page. The getter returns the
 * stored list itself, so changes to its elements land in this form.
 */
package com.eldanex.web.mediaanalysis.form;

import com.eldanex.web.struts.BaseActionForm;
import com.weldero.mediaanalysis.MediaAnalysisConfidenceThreshold;

import java.util.List;

/**
 * Form of the confidence threshold page: the confidence types with their thresholds.
 */
public class MediaAnalysisConfidenceForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;

   /**
    * Null until set, with no empty default.
    */
   private List<MediaAnalysisConfidenceThreshold> confidenceTypes;

   public List<MediaAnalysisConfidenceThreshold> getConfidenceTypes() {
      return confidenceTypes;
   }

   public void setConfidenceTypes(List<MediaAnalysisConfidenceThreshold> confidenceTypes) {
      this.confidenceTypes = confidenceTypes;
   }
}
