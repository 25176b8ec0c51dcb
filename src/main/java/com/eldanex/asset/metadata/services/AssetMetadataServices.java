package com.eldanex.asset.metadata.services;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.metadata.interfaces.AssetMetadataService;
import com.eldanex.common.SeedData;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.security.SecuritySession;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;

/**
 * Metadata field values of the assets, held in memory for the life of the server and started from
 * the seed data ("assetMetadata": asset id to field id to value).
 */
public class AssetMetadataServices implements AssetMetadataService {

   private static final Log log = LogFactory.getLog(AssetMetadataServices.class);

   private static final AssetMetadataServices instance = new AssetMetadataServices();

   /**
    * Field values by asset id, then by field id
    */
   private final Map<AssetIdentifier, Map<TeamsIdentifier, String>> values = new HashMap<AssetIdentifier, Map<TeamsIdentifier, String>>();

   private AssetMetadataServices() {
      JSONObject seed = SeedData.getObject("assetMetadata");
      for (Object assetId : seed.keySet()) {
         Map<TeamsIdentifier, String> fields = new HashMap<TeamsIdentifier, String>();
         JSONObject json = (JSONObject) seed.get(assetId);
         for (Object fieldId : json.keySet()) {
            fields.put(new TeamsIdentifier((String) fieldId), (String) json.get(fieldId));
         }
         values.put(new AssetIdentifier((String) assetId), fields);
      }
   }

   /**
    * The single instance
    */
   public static AssetMetadataServices getInstance() {
      return instance;
   }

   /**
    * The values of the fields, one collection per asset in the order of the asset ids. Each
    * collection holds every requested field, null for an empty one. Values are held in one language
    * here, so the locale is not used.
    */
   @Override
   public synchronized MetadataCollection[] retrieveMetadataForAssets(AssetIdentifier[] assetIds, TeamsIdentifier[] fieldIds, Locale locale, SecuritySession securitySession) {
      log.trace(">>retrieveMetadataForAssets");
      MetadataCollection[] collections = new MetadataCollection[assetIds.length];
      for (int i = 0; i < assetIds.length; i++) {
         Map<TeamsIdentifier, String> stored = values.get(assetIds[i]);
         Map<TeamsIdentifier, String> fields = new LinkedHashMap<TeamsIdentifier, String>();
         for (TeamsIdentifier fieldId : fieldIds) {
            fields.put(fieldId, stored == null ? null : stored.get(fieldId));
         }
         collections[i] = new MetadataCollection(fields);
      }
      log.trace("<<retrieveMetadataForAssets");
      return collections;
   }

   /**
    * Stores the field values on each of the assets; a null value empties the field.
    */
   @Override
   public synchronized void saveMetadataForAssets(AssetIdentifier[] assetIds, Map<TeamsIdentifier, String> fields, SecuritySession securitySession) {
      log.trace(">>saveMetadataForAssets");
      for (AssetIdentifier assetId : assetIds) {
         Map<TeamsIdentifier, String> stored = values.get(assetId);
         if (stored == null) {
            stored = new HashMap<TeamsIdentifier, String>();
            values.put(assetId, stored);
         }
         for (Map.Entry<TeamsIdentifier, String> field : fields.entrySet()) {
            if (field.getValue() == null) {
               stored.remove(field.getKey());
            } else {
               stored.put(field.getKey(), field.getValue());
            }
         }
      }
      log.trace("<<saveMetadataForAssets");
   }
}
