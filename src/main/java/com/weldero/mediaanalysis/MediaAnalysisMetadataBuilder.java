package com.weldero.mediaanalysis;

import com.eldanex.entity.TeamsIdentifier;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The metadata mapping configuration (media-analysis-mapping.json on the class path): for each key
 * of an analysis result, the metadata field that takes its values ("fieldId") and, when the result
 * holds a list of objects, the member of each object that is the value ("valueKey").
 */
public class MediaAnalysisMetadataBuilder {

   private static final Log log = LogFactory.getLog(MediaAnalysisMetadataBuilder.class);

   private static final String MAPPING_FILE = "/media-analysis-mapping.json";

   private static final MediaAnalysisMetadataBuilder instance = new MediaAnalysisMetadataBuilder();

   private JSONObject fieldsMappingJsonObj;

   private Map<String, TeamsIdentifier> fieldsToAttributesMap;

   private TeamsIdentifier[] fieldIds;

   private MediaAnalysisMetadataBuilder() {
   }

   /**
    * The single instance
    */
   public static MediaAnalysisMetadataBuilder getInstance() {
      return instance;
   }

   /**
    * Loads the mapping configuration unless it is loaded already. When it can not be read, the
    * getters return null.
    */
   public synchronized void initialize() {
      log.trace(">>initialize");
      if (fieldsMappingJsonObj == null) {
         try (InputStream in = MediaAnalysisMetadataBuilder.class.getResourceAsStream(MAPPING_FILE);
               Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JSONObject mapping = (JSONObject) new JSONParser().parse(reader);
            Map<String, TeamsIdentifier> fields = new LinkedHashMap<String, TeamsIdentifier>();
            for (Object key : mapping.keySet()) {
               fields.put((String) key, new TeamsIdentifier((String) ((JSONObject) mapping.get(key)).get("fieldId")));
            }
            fieldsToAttributesMap = fields;
            fieldIds = fields.values().toArray(new TeamsIdentifier[fields.size()]);
            fieldsMappingJsonObj = mapping;
         } catch (Exception e) {
            log.error("The metadata mapping configuration " + MAPPING_FILE + " can not be read", e);
         }
      }
      log.trace("<<initialize");
   }

   /**
    * Metadata field id by analysis result key
    */
   public synchronized Map<String, TeamsIdentifier> getFieldsToAttributesMap() {
      return fieldsToAttributesMap;
   }

   /**
    * The mapping configuration as read
    */
   public synchronized JSONObject getFieldsMappingJsonObj() {
      return fieldsMappingJsonObj;
   }

   /**
    * Ids of all mapped metadata fields
    */
   public synchronized TeamsIdentifier[] getFieldIds() {
      return fieldIds;
   }
}
