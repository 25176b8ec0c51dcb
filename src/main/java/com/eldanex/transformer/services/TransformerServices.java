package com.eldanex.transformer.services;

import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ContentTypeTransformerDetails;
import com.eldanex.transformer.ImportTransMimeTypeConfKey;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInfoSortOptions;
import com.weldero.common.SequencePosition;
import com.weldero.common.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Transformers and their mappings, held in memory for the life of the server and started from the
 * seed data.
 */
public class TransformerServices {

   private static final TransformerServices instance = new TransformerServices();

   /**
    * Transformers by id, in seed order
    */
   private final Map<TeamsIdentifier, TransformerInfo> transformers = new LinkedHashMap<TeamsIdentifier, TransformerInfo>();

   /**
    * Export transformer ids of each content type, in sequence order
    */
   private final Map<String, List<String>> exportMappings = new LinkedHashMap<String, List<String>>();

   /**
    * Import transformers of the MIME types, by key
    */
   private final Map<ImportTransMimeTypeConfKey, ImportTransformerMimeTypeConfiguration> importConfigurations = new LinkedHashMap<ImportTransMimeTypeConfKey, ImportTransformerMimeTypeConfiguration>();

   private TransformerServices() {
      for (Object item : SeedData.getArray("transformers")) {
         JSONObject json = (JSONObject) item;
         TransformerInfo info = new TransformerInfo();
         info.setId(new TeamsIdentifier((String) json.get("id")));
         info.setName((String) json.get("name"));
         info.setDescription((String) json.get("description"));
         transformers.put(info.getId(), info);
      }
      JSONObject mappings = SeedData.getObject("exportMappings");
      for (Object code : mappings.keySet()) {
         List<String> ids = new ArrayList<String>();
         for (Object id : (JSONArray) mappings.get(code)) {
            ids.add((String) id);
         }
         exportMappings.put((String) code, ids);
      }
   }

   /**
    * The single instance
    */
   public static TransformerServices getInstance() {
      return instance;
   }

   /**
    * Every transformer, sorted by the options in turn
    */
   public synchronized List<TransformerInfo> retrieveAllTransformerInfo(List<TransformerInfoSortOptions> sortOptions, SecuritySession securitySession) throws BaseTeamsException {
      List<TransformerInfo> result = new ArrayList<TransformerInfo>(transformers.values());
      Collections.sort(result, comparator(sortOptions));
      return result;
   }

   /**
    * The export transformers of the content type, in sequence order; empty when it has none
    */
   public synchronized List<TransformerInfo> retrieveAllExportTransformersMappingsByContentType(String contentTypeCode, SecuritySession securitySession) throws BaseTeamsException {
      List<TransformerInfo> result = new ArrayList<TransformerInfo>();
      List<String> ids = exportMappings.get(contentTypeCode);
      if (ids != null) {
         for (String id : ids) {
            TransformerInfo info = transformers.get(new TeamsIdentifier(id));
            if (info != null) {
               result.add(info);
            }
         }
      }
      return result;
   }

   /**
    * Removes the export mappings; nothing is removed when one of them does not exist.
    */
   public synchronized void deleteExportTransfomerMapping(List<ContentTypeTransformerDetails> mappings, SecuritySession securitySession) throws BaseTeamsException {
      for (ContentTypeTransformerDetails mapping : mappings) {
         List<String> ids = exportMappings.get(mapping.getContentTypeCode());
         if (ids == null || !ids.contains(mapping.getTransformerId())) {
            throw new BaseTeamsException("message.error.exportmapping.notfound", "Transformer '" + mapping.getTransformerId()
                  + "' is not mapped to content type '" + mapping.getContentTypeCode() + "'.");
         }
      }
      for (ContentTypeTransformerDetails mapping : mappings) {
         exportMappings.get(mapping.getContentTypeCode()).remove(mapping.getTransformerId());
      }
   }

   /**
    * Moves the source mapping directly before or after the target mapping of the same content
    * type. FALSE when either is not mapped, or they are of different content types.
    */
   public synchronized Boolean updateExportTransformerMappingSequence(ContentTypeTransformerDetails source, ContentTypeTransformerDetails target,
         SequencePosition position, SecuritySession securitySession) throws BaseTeamsException {
      List<String> ids = exportMappings.get(source.getContentTypeCode());
      if (ids == null || !source.getContentTypeCode().equals(target.getContentTypeCode())
            || !ids.contains(source.getTransformerId()) || !ids.contains(target.getTransformerId())) {
         return Boolean.FALSE;
      }
      ids.remove(source.getTransformerId());
      int index = ids.indexOf(target.getTransformerId());
      ids.add(position == SequencePosition.AFTER ? index + 1 : index, source.getTransformerId());
      return Boolean.TRUE;
   }

   /**
    * The import transformers of the MIME type named by the criteria, sorted by sequence number
    */
   public synchronized List<ImportTransformerMimeTypeConfiguration> retrieveImportTransformerMimeTypeConfigurations(ImportTransMimeTypeConfigCriteria criteria,
         SecuritySession securitySession) throws BaseTeamsException {
      List<ImportTransformerMimeTypeConfiguration> result = new ArrayList<ImportTransformerMimeTypeConfiguration>();
      for (ImportTransformerMimeTypeConfiguration configuration : importConfigurations.values()) {
         if (configuration.getImportTransformerMimeTypeConfigurationKey().getMimeTypeName().equals(criteria.getValue())) {
            result.add(configuration);
         }
      }
      Collections.sort(result, new Comparator<ImportTransformerMimeTypeConfiguration>() {
         public int compare(ImportTransformerMimeTypeConfiguration a, ImportTransformerMimeTypeConfiguration b) {
            return Integer.compare(a.getSequenceNumber(), b.getSequenceNumber());
         }
      });
      if (criteria.getSortOrder() == SortOrder.DESCENDING) {
         Collections.reverse(result);
      }
      return result;
   }

   /**
    * Adds import transformers at the end of their MIME type's sequence; nothing is added when a
    * transformer or MIME type does not exist or the transformer is there already.
    */
   public synchronized void addImportTransformerMimeTypeConfigurations(List<ImportTransformerMimeTypeConfiguration> configurations, SecuritySession securitySession)
         throws BaseTeamsException {
      List<ImportTransMimeTypeConfKey> keys = new ArrayList<ImportTransMimeTypeConfKey>();
      for (ImportTransformerMimeTypeConfiguration configuration : configurations) {
         ImportTransMimeTypeConfKey key = configuration.getImportTransformerMimeTypeConfigurationKey();
         if (!transformers.containsKey(key.getTransformerId())) {
            throw new BaseTeamsException("message.error.transformer.notfound", "Transformer '" + key.getTransformerId() + "' does not exist.");
         }
         if (ContentServices.getInstance().retrieveMimeTypeByName(key.getMimeTypeName(), securitySession) == null) {
            throw new BaseTeamsException("message.error.mimetype.notfound", "Mime type '" + key.getMimeTypeName() + "' does not exist.");
         }
         if (importConfigurations.containsKey(key) || keys.contains(key)) {
            throw new BaseTeamsException("message.error.importtransformer.duplicate", "Transformer '" + key.getTransformerId()
                  + "' already imports mime type '" + key.getMimeTypeName() + "'.");
         }
         keys.add(key);
      }
      for (ImportTransformerMimeTypeConfiguration configuration : configurations) {
         String mimeTypeName = configuration.getImportTransformerMimeTypeConfigurationKey().getMimeTypeName();
         int last = 0;
         for (ImportTransformerMimeTypeConfiguration other : importConfigurations.values()) {
            if (other.getImportTransformerMimeTypeConfigurationKey().getMimeTypeName().equals(mimeTypeName)) {
               last = Math.max(last, other.getSequenceNumber());
            }
         }
         configuration.setSequenceNumber(last + 1);
         importConfigurations.put(configuration.getImportTransformerMimeTypeConfigurationKey(), configuration);
      }
   }

   /**
    * Replaces the pre-processor class and sequence number of the import transformers; nothing is
    * changed when one of them does not exist.
    */
   public synchronized void updateImportTransformerMimeTypeConfigurations(List<ImportTransformerMimeTypeConfiguration> configurations, SecuritySession securitySession)
         throws BaseTeamsException {
      for (ImportTransformerMimeTypeConfiguration configuration : configurations) {
         importConfigurationMustExist(configuration.getImportTransformerMimeTypeConfigurationKey());
      }
      for (ImportTransformerMimeTypeConfiguration configuration : configurations) {
         importConfigurations.put(configuration.getImportTransformerMimeTypeConfigurationKey(), configuration);
      }
   }

   /**
    * Removes the import transformers; nothing is removed when one of them does not exist.
    */
   public synchronized void deleteImportTransforerMimeTypeConfigurations(List<ImportTransMimeTypeConfKey> keys, SecuritySession securitySession) throws BaseTeamsException {
      for (ImportTransMimeTypeConfKey key : keys) {
         importConfigurationMustExist(key);
      }
      for (ImportTransMimeTypeConfKey key : keys) {
         importConfigurations.remove(key);
      }
   }

   /**
    * Moves the source import transformer directly before or after the target one of the same MIME
    * type and numbers that MIME type's sequence from 1 again. Moving one before or after itself
    * changes nothing.
    */
   public synchronized void updateImportTransMimeTypeConfigSequence(ImportTransMimeTypeConfKey source, ImportTransMimeTypeConfKey target, SequencePosition position,
         SecuritySession securitySession) throws BaseTeamsException {
      importConfigurationMustExist(source);
      importConfigurationMustExist(target);
      if (source.equals(target)) {
         return;
      }
      List<ImportTransformerMimeTypeConfiguration> sequence = retrieveImportTransformerMimeTypeConfigurations(new ImportTransMimeTypeConfigCriteria(
            ImportTransMimeTypeConfigCriteria.RetrieveBy.MIME_TYPE, ImportTransMimeTypeConfigCriteria.SortBy.SEQUENCE_NUMBER, SortOrder.ASCENDING,
            source.getMimeTypeName()), securitySession);
      ImportTransformerMimeTypeConfiguration moved = importConfigurations.get(source);
      sequence.remove(moved);
      int index = sequence.indexOf(importConfigurations.get(target));
      sequence.add(position == SequencePosition.AFTER ? index + 1 : index, moved);
      for (int i = 0; i < sequence.size(); i++) {
         sequence.get(i).setSequenceNumber(i + 1);
      }
   }

   private void importConfigurationMustExist(ImportTransMimeTypeConfKey key) throws BaseTeamsException {
      if (!importConfigurations.containsKey(key)) {
         throw new BaseTeamsException("message.error.importtransformer.notfound", "Transformer '" + key.getTransformerId()
               + "' does not import mime type '" + key.getMimeTypeName() + "'.");
      }
   }

   /**
    * Orders transformers by each sort option in turn
    */
   private static Comparator<TransformerInfo> comparator(final List<TransformerInfoSortOptions> sortOptions) {
      return new Comparator<TransformerInfo>() {
         public int compare(TransformerInfo a, TransformerInfo b) {
            if (sortOptions != null) {
               for (TransformerInfoSortOptions option : sortOptions) {
                  String x = option.getSortBy() == TransformerInfoSortOptions.SORT_BY.NAME ? a.getName() : a.getId().asString();
                  String y = option.getSortBy() == TransformerInfoSortOptions.SORT_BY.NAME ? b.getName() : b.getId().asString();
                  int result = String.CASE_INSENSITIVE_ORDER.compare(x == null ? "" : x, y == null ? "" : y);
                  if (result != 0) {
                     return option.getSortOrder() == TransformerInfoSortOptions.SORT_ORDER.DESC ? -result : result;
                  }
               }
            }
            return 0;
         }
      };
   }
}
