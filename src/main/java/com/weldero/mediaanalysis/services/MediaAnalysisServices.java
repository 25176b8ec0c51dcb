package com.weldero.mediaanalysis.services;

import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.weldero.mediaanalysis.MediaAnalysisConfidenceThreshold;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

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

   /**
    * Confidence thresholds by confidence type, in seed order
    */
   private final Map<String, MediaAnalysisConfidenceThreshold> confidenceThresholds = new LinkedHashMap<String, MediaAnalysisConfidenceThreshold>();

   // Confidence types and their thresholds from the seed data
   {
      for (Object item : SeedData.getArray("confidenceTypes")) {
         JSONObject json = (JSONObject) item;
         String confidenceType = (String) json.get("name");
         confidenceThresholds.put(confidenceType, new MediaAnalysisConfidenceThreshold(confidenceType, ((Number) json.get("threshold")).floatValue()));
      }
   }

   /**
    * All confidence types with their thresholds, in seed order
    */
   public synchronized List<MediaAnalysisConfidenceThreshold> retrieveAllConfidenceThresholds(SecuritySession securitySession) throws BaseTeamsException {
      return new ArrayList<MediaAnalysisConfidenceThreshold>(confidenceThresholds.values());
   }

   /**
    * Sets the threshold of each confidence type in the map; when one type does not exist, none is
    * changed.
    */
   public synchronized void updateAllConfidenceThresholds(Map<String, Float> thresholds, SecuritySession securitySession) throws BaseTeamsException {
      for (String confidenceType : thresholds.keySet()) {
         if (!confidenceThresholds.containsKey(confidenceType)) {
            throw new BaseTeamsException("message.error.confidencetype.notfound", "Confidence type '" + confidenceType + "' does not exist.");
         }
      }
      for (Map.Entry<String, Float> entry : thresholds.entrySet()) {
         confidenceThresholds.get(entry.getKey()).setThreshold(entry.getValue());
      }
   }
}
