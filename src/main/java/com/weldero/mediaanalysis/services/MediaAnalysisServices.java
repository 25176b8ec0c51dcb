package com.weldero.mediaanalysis.services;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.weldero.mediaanalysis.MediaAnalysisConfidenceThreshold;
import com.weldero.mediaanalysis.MediaAnalysisQueue;
import com.weldero.mediaanalysis.MediaAnalysisQueueStatus;
import com.weldero.mediaanalysis.interfaces.MediaAnalysisService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * Media analysis: confidence thresholds and the queue of analysis jobs, held in memory for the life
 * of the server and started from the seed data.
 */
public class MediaAnalysisServices implements MediaAnalysisService {

   private static final MediaAnalysisServices instance = new MediaAnalysisServices();

   /**
    * The single instance
    */
   public static MediaAnalysisServices getInstance() {
      return instance;
   }

   /**
    * Entries of the media-analysis queue by id, started from the seed data
    */
   private final Map<TeamsIdentifier, MediaAnalysisQueue> queue = loadQueue();

   /**
    * Analysis details recorded for the queue entries: result key to value, by entry id
    */
   private final Map<TeamsIdentifier, Map<String, String>> analysisDetails = new HashMap<TeamsIdentifier, Map<String, String>>();

   private static Map<TeamsIdentifier, MediaAnalysisQueue> loadQueue() {
      Map<TeamsIdentifier, MediaAnalysisQueue> entries = new LinkedHashMap<TeamsIdentifier, MediaAnalysisQueue>();
      for (Object item : SeedData.getArray("mediaAnalysisQueue")) {
         JSONObject json = (JSONObject) item;
         TeamsNumberIdentifier id = new TeamsNumberIdentifier((Long) json.get("id"));
         entries.put(id, new MediaAnalysisQueue(id, (String) json.get("jobId"), new AssetIdentifier((String) json.get("assetId")),
               (String) json.get("jobUserName"), MediaAnalysisQueueStatus.valueOf((String) json.get("status"))));
      }
      return entries;
   }

   /**
    * The queue entry of the external service's job, null when there is none
    */
   public synchronized MediaAnalysisQueue retrieveAssetbyJobId(String jobId, SecuritySession securitySession) throws BaseTeamsException {
      for (MediaAnalysisQueue entry : queue.values()) {
         if (entry.getJobId().equals(jobId)) {
            return entry;
         }
      }
      return null;
   }

   /**
    * Stores the state of a queue entry; an entry that is not in the queue is refused.
    */
   @Override
   public synchronized void updateAssetinQueue(MediaAnalysisQueue entry, SecuritySession securitySession) throws BaseTeamsException {
      if (!queue.containsKey(entry.getId())) {
         throw new BaseTeamsException("message.error.media.analysis.queue.not-found", "No media analysis queue entry with id " + entry.getId());
      }
      queue.put(entry.getId(), entry);
   }

   /**
    * Records the analysis details of a queue entry (result key to value), replacing earlier ones;
    * an entry that is not in the queue is refused.
    */
   public synchronized void updateMediaAnalysisDetails(TeamsIdentifier queueId, Map<String, String> details, SecuritySession securitySession) throws BaseTeamsException {
      if (!queue.containsKey(queueId)) {
         throw new BaseTeamsException("message.error.media.analysis.queue.not-found", "No media analysis queue entry with id " + queueId);
      }
      analysisDetails.put(queueId, new LinkedHashMap<String, String>(details));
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
