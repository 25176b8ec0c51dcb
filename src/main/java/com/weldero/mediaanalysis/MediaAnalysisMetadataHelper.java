package com.weldero.mediaanalysis;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.security.SecuritySession;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Maps one analysis result onto an asset's metadata fields, following the mapping configuration
 * (see MediaAnalysisMetadataBuilder). A result key holding a list gives one value per item (the
 * item itself, or its "valueKey" member for an object), joined with ", "; any other value is taken
 * as it is. Keys missing from the result leave their fields as they are.
 */
public class MediaAnalysisMetadataHelper {

   private static final Log log = LogFactory.getLog(MediaAnalysisMetadataHelper.class);

   private final MetadataCollection metadataCollection;

   private final JSONObject assetJsonObj;

   private final JSONObject fieldsMappingJsonObj;

   private final SecuritySession securitySession;

   private final Map<String, TeamsIdentifier> fieldsToAttributesMap;

   /**
    * A helper writing the analysis result into the collection of the asset's field values
    */
   public MediaAnalysisMetadataHelper(MetadataCollection metadataCollection, JSONObject assetJsonObj, JSONObject fieldsMappingJsonObj,
         SecuritySession securitySession, Map<String, TeamsIdentifier> fieldsToAttributesMap) {
      this.metadataCollection = metadataCollection;
      this.assetJsonObj = assetJsonObj;
      this.fieldsMappingJsonObj = fieldsMappingJsonObj;
      this.securitySession = securitySession;
      this.fieldsToAttributesMap = fieldsToAttributesMap;
   }

   /**
    * Records, for the queue entry, the value the result gives for each mapped key.
    */
   public void updateMADetailsTable(TeamsIdentifier queueId) throws BaseTeamsException {
      log.trace(">>updateMADetailsTable");
      Map<String, String> details = new LinkedHashMap<String, String>();
      for (String key : fieldsToAttributesMap.keySet()) {
         String value = getValue(key);
         if (value != null) {
            details.put(key, value);
         }
      }
      MediaAnalysisServices.getInstance().updateMediaAnalysisDetails(queueId, details, securitySession);
      log.trace("<<updateMADetailsTable");
   }

   /**
    * Writes the value the result gives for each mapped key into its field of the collection.
    */
   public void setMediaAnalysisMetadata() {
      log.trace(">>setMediaAnalysisMetadata");
      for (Map.Entry<String, TeamsIdentifier> field : fieldsToAttributesMap.entrySet()) {
         String value = getValue(field.getKey());
         if (value != null) {
            metadataCollection.getAllMetadataFields().put(field.getValue(), value);
         }
      }
      log.trace("<<setMediaAnalysisMetadata");
   }

   /**
    * The value the result gives for the key, null when the result has none
    */
   private String getValue(String key) {
      Object result = assetJsonObj.get(key);
      if (result == null) {
         return null;
      }
      if (!(result instanceof JSONArray)) {
         return result.toString();
      }
      String valueKey = (String) ((JSONObject) fieldsMappingJsonObj.get(key)).get("valueKey");
      List<String> values = new ArrayList<String>();
      for (Object item : (JSONArray) result) {
         Object value = item instanceof JSONObject ? ((JSONObject) item).get(valueKey) : item;
         if (value != null) {
            values.add(value.toString());
         }
      }
      return values.isEmpty() ? null : StringUtils.join(values, ", ");
   }
}
