package com.eldanex.transformer.services;

import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.content.services.ContentServices;


import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ArgumentDisplay;
import com.eldanex.transformer.ArgumentOptionType;
import com.eldanex.transformer.ContentTypeTransformerDetails;
import com.eldanex.transformer.ImportTransMimeTypeConfKey;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentSortOptions;
import com.eldanex.transformer.TransformerArgumentValue;
import com.eldanex.transformer.TransformerConfigAttributeSortOptions;


import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInfoSortOptions;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.TransformerInstanceValue;
import com.weldero.common.SequencePosition;
import com.weldero.common.SortOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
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
    * Legacy (numeric) id of the next transformer
    */
   private long nextLegacyId = 1;

   /**
    * Arguments of every transformer by argument id
    */
   private final Map<TeamsIdentifier, TransformerArgument> arguments = new LinkedHashMap<TeamsIdentifier, TransformerArgument>();

   /**
    * Id of the next argument
    */
   private long nextArgumentId = 1;

   /**
    * Select-list entries of each argument, by argument id
    */
   private final Map<TeamsIdentifier, List<TransformerArgumentValue>> argumentValues = new HashMap<TeamsIdentifier, List<TransformerArgumentValue>>();

   /**
    * Configuration attributes (name to value) of each transformer, by transformer id
    */
   private final Map<TeamsIdentifier, Map<String, String>> configAttributes = new HashMap<TeamsIdentifier, Map<String, String>>();

   /**
    * Instances of every transformer by instance id, in the order they were added
    */
   private final Map<TeamsIdentifier, TransformerInstance> instances = new LinkedHashMap<TeamsIdentifier, TransformerInstance>();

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
         readSeed(info, json);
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

   /**
    * The transformers whose id, name or description holds the text (ignoring case and the
    * spaces around the text), sorted by the options in turn
    */
   public synchronized List<TransformerInfo> searchTransformerInfo(String text, List<TransformerInfoSortOptions> sortOptions, SecuritySession securitySession) throws BaseTeamsException {
      String wanted = text.trim().toLowerCase();
      List<TransformerInfo> result = new ArrayList<TransformerInfo>();
      for (TransformerInfo info : transformers.values()) {
         if (holds(info.getId().asString(), wanted) || holds(info.getName(), wanted) || holds(info.getDescription(), wanted)) {
            result.add(info);
         }
      }
      Collections.sort(result, comparator(sortOptions));
      return result;
   }

   /**
    * The transformer with the id; throws when there is none
    */
   public synchronized TransformerInfo retrieveTransformerInfoById(TeamsIdentifier id, SecuritySession securitySession) throws BaseTeamsException {
      TransformerInfo info = transformers.get(id);
      if (info == null) {
         throw new BaseTeamsException("message.error.transformer.notfound", "Transformer '" + id + "' does not exist.");
      }
      return info;
   }

   /**
    * Stores a new transformer under a new legacy id. Refuses a blank or taken id, a taken name and
    * an implementation class that can not be loaded.
    */
   public synchronized TransformerInfo addTransformerInfo(TransformerInfo info, SecuritySession securitySession) throws BaseTeamsException {
      if (StringUtils.isBlank(info.getId().asString())) {
         throw new BaseTeamsException("message.error.transformer.noid", "A transformer id is required.");
      }
      if (transformers.containsKey(info.getId())) {
         throw new BaseTeamsException(ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_TRANSFORMER_ID);
      }
      checkTransformer(info, null);
      info.setLegacyId(nextLegacyId++);
      transformers.put(info.getId(), info);
      return info;
   }

   /**
    * Changes the stored transformer of the same id to the given values, keeping what the values do
    * not carry (legacy id and the like). Refuses a taken name and a changed implementation class
    * that can not be loaded.
    */
   public synchronized TransformerInfo updateTransformerInfo(TransformerInfo info, SecuritySession securitySession) throws BaseTeamsException {
      TransformerInfo stored = retrieveTransformerInfoById(info.getId(), securitySession);
      checkTransformer(info, stored);
      stored.setName(info.getName());
      stored.setDescription(info.getDescription());
      stored.setExecutable(info.getExecutable());
      stored.setTransformerType(info.getTransformerType());
      stored.setWorkingDir(info.getWorkingDir());
      stored.setImplementationClass(info.getImplementationClass());
      stored.setImportTransformer(info.isImportTransformer());
      stored.setExportJobTransformer(info.isExportJobTransformer());
      stored.setExportTransformer(info.isExportTransformer());
      stored.setNamedLocationTransformer(info.isNamedLocationTransformer());
      stored.setPublic(info.isPublic());
      stored.setSystemTransformer(info.isSystemTransformer());
      return stored;
   }

   /**
    * Removes the transformer with its arguments, configuration attributes and instances
    */
   public synchronized void deleteTransformerInfo(TeamsIdentifier id, SecuritySession securitySession) throws BaseTeamsException {
      retrieveTransformerInfoById(id, securitySession);
      transformers.remove(id);
      configAttributes.remove(id);
      for (Iterator<TransformerArgument> it = arguments.values().iterator(); it.hasNext();) {
         TransformerArgument argument = it.next();
         if (id.equals(argument.getTransformerID())) {
            argumentValues.remove(argument.getId());
            it.remove();
         }
      }
      for (Iterator<TransformerInstance> it = instances.values().iterator(); it.hasNext();) {
         if (id.equals(it.next().getTransformerId())) {
            it.remove();
         }
      }
   }

   /**
    * The arguments of a transformer in argument number order (descending when the first sort
    * option says so), or the one argument of an argument id (throws when there is none)
    */
   public synchronized List<TransformerArgument> retrieveTransformerArgumentByCriteria(TransformerArgumentCriteria criteria, SecuritySession securitySession) throws BaseTeamsException {
      List<TransformerArgument> result = new ArrayList<TransformerArgument>();
      if (criteria.getCriteria() == TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ARGUMENT_ID) {
         result.add(argument(criteria.getIdentifier()));
         return result;
      }
      for (TransformerArgument argument : arguments.values()) {
         if (argument.getTransformerID().equals(criteria.getIdentifier())) {
            result.add(argument);
         }
      }
      List<TransformerArgumentSortOptions> sortOptions = criteria.getSortOptions();
      final int direction = sortOptions != null && !sortOptions.isEmpty() && sortOptions.get(0).getSortOrder() == SortOrder.DESCENDING ? -1 : 1;
      Collections.sort(result, new Comparator<TransformerArgument>() {
         public int compare(TransformerArgument a, TransformerArgument b) {
            return direction * Integer.compare(a.getArgumentNumber(), b.getArgumentNumber());
         }
      });
      return result;
   }

   /**
    * The select-list entries of the argument
    */
   public synchronized List<TransformerArgumentValue> retrieveTransformerArgumentValuesByArgumentId(TeamsNumberIdentifier argumentId, SecuritySession securitySession) throws BaseTeamsException {
      argument(argumentId);
      List<TransformerArgumentValue> entries = argumentValues.get(argumentId);
      return entries == null ? new ArrayList<TransformerArgumentValue>() : new ArrayList<TransformerArgumentValue>(entries);
   }

   /**
    * The option types of arguments by id; 4 (TEXT) is the one used when none is chosen
    */
   public Map<Long, ArgumentOptionType> retrieveAllArgumentOptionTypes(SecuritySession securitySession) throws BaseTeamsException {
      Map<Long, ArgumentOptionType> types = new LinkedHashMap<Long, ArgumentOptionType>();
      types.put(1L, new ArgumentOptionType(1L, "FLAG", "On or off"));
      types.put(2L, new ArgumentOptionType(2L, "SELECT_LIST", "One of the attribute's list values"));
      types.put(3L, new ArgumentOptionType(3L, "MULTI_SELECT_LIST", "Some of the attribute's list values"));
      types.put(4L, new ArgumentOptionType(4L, "TEXT", "Any typed value"));
      return types;
   }

   /**
    * The display modes of arguments by id
    */
   public Map<Long, ArgumentDisplay> retrieveAllArgumentDisplayModes(SecuritySession securitySession) throws BaseTeamsException {
      Map<Long, ArgumentDisplay> modes = new LinkedHashMap<Long, ArgumentDisplay>();
      modes.put(1L, new ArgumentDisplay(1L, "TEXT_FIELD", "A text field"));
      modes.put(2L, new ArgumentDisplay(2L, "DROP_DOWN", "A drop-down list"));
      modes.put(3L, new ArgumentDisplay(3L, "CHECKBOX", "A checkbox"));
      modes.put(4L, new ArgumentDisplay(4L, "HIDDEN", "Not shown"));
      return modes;
   }

   /**
    * Changes the stored argument of the same id to the given values and returns it
    */
   public synchronized TransformerArgument updateTransformerArgument(TransformerArgument changed, SecuritySession securitySession) throws BaseTeamsException {
      TransformerArgument stored = argument(changed.getId());
      stored.setName(changed.getName());
      stored.setDescription(changed.getDescription());
      stored.setDefaultValue(changed.getDefaultValue());
      stored.setArgumentOption(changed.getArgumentOption());
      stored.setDataType(changed.getDataType());
      stored.setOptionType(changed.getOptionType());
      stored.setDisplay(changed.getDisplay());
      stored.setRequired(changed.getRequired());
      return stored;
   }

   /**
    * Stores a new argument of its transformer, with a new id and the next argument number
    */
   public synchronized TeamsNumberIdentifier addTransformerArgument(TransformerArgument argument, SecuritySession securitySession) throws BaseTeamsException {
      retrieveTransformerInfoById(argument.getTransformerID(), securitySession);
      int number = 0;
      for (TransformerArgument other : arguments.values()) {
         if (other.getTransformerID().equals(argument.getTransformerID())) {
            number = Math.max(number, other.getArgumentNumber());
         }
      }
      argument.setId(new TeamsNumberIdentifier(nextArgumentId++));
      argument.setArgumentNumber(number + 1);
      arguments.put(argument.getId(), argument);
      return argument.getId();
   }

   /**
    * Removes the entry of the argument whose value, without spaces, is the key
    */
   public synchronized void deleteTransformerArgumentValue(TeamsIdentifier transformerId, TeamsNumberIdentifier argumentId, String key, SecuritySession securitySession) throws BaseTeamsException {
      List<TransformerArgumentValue> entries = argumentValues.get(argumentId);
      if (entries != null) {
         for (Iterator<TransformerArgumentValue> it = entries.iterator(); it.hasNext();) {
            if (StringUtils.equals(StringUtils.deleteWhitespace(it.next().getValue()), key)) {
               it.remove();
               return;
            }
         }
      }
      throw new BaseTeamsException("message.error.transformer.argumentvalue.notfound", "Attribute value '" + key + "' does not exist.");
   }

   /**
    * Stores the entries: an entry whose value the argument has already gets the new name, others
    * are added
    */
   public synchronized void addOrUpdateTransformerArgumentValues(List<TransformerArgumentValue> values, SecuritySession securitySession) throws BaseTeamsException {
      for (TransformerArgumentValue value : values) {
         argument(value.getArgumentId());
      }
      for (TransformerArgumentValue value : values) {
         List<TransformerArgumentValue> entries = argumentValues.get(value.getArgumentId());
         if (entries == null) {
            entries = new ArrayList<TransformerArgumentValue>();
            argumentValues.put(value.getArgumentId(), entries);
         }
         TransformerArgumentValue stored = null;
         for (TransformerArgumentValue entry : entries) {
            if (StringUtils.equals(entry.getValue(), value.getValue())) {
               stored = entry;
            }
         }
         if (stored == null) {
            entries.add(value);
         } else {
            stored.setName(value.getName());
         }
      }
   }

   /**
    * Removes each argument (key) of its transformer (value) with its entries and the values that
    * the transformer's instances hold for its argument number; nothing is removed when one of them
    * is not there
    */
   public synchronized void deleteTransformerArgumentsById(Map<TeamsNumberIdentifier, TeamsIdentifier> argumentIds, SecuritySession securitySession) throws BaseTeamsException {
      for (Map.Entry<TeamsNumberIdentifier, TeamsIdentifier> entry : argumentIds.entrySet()) {
         if (!argument(entry.getKey()).getTransformerID().equals(entry.getValue())) {
            throw new BaseTeamsException("message.error.transformer.argument.notfound", "Transformer attribute '" + entry.getKey()
                  + "' does not belong to transformer '" + entry.getValue() + "'.");
         }
      }
      for (TeamsNumberIdentifier argumentId : argumentIds.keySet()) {
         TransformerArgument removed = arguments.remove(argumentId);
         argumentValues.remove(argumentId);
         for (TransformerInstance instance : instances.values()) {
            if (removed.getTransformerID().equals(instance.getTransformerId()) && instance.getAttributeValues() != null) {
               for (Iterator<TransformerInstanceValue> it = instance.getAttributeValues().iterator(); it.hasNext();) {
                  if (it.next().getArgumentNumber() == removed.getArgumentNumber()) {
                     it.remove();
                  }
               }
            }
         }
      }
   }

   /**
    * Moves the source argument directly before or after the target argument of the same
    * transformer; the arguments keep the same set of argument numbers in their new order, and the
    * values of the transformer's instances follow their arguments. FALSE when either is not an
    * argument of the source's transformer, or they are the same.
    */
   public synchronized Boolean updateTransformerArgumentSequence(TransformerArgument source, TransformerArgument target, SequencePosition position,
         SecuritySession securitySession) throws BaseTeamsException {
      TransformerArgument moved = arguments.get(source.getId());
      TransformerArgument other = arguments.get(target.getId());
      if (moved == null || other == null || moved == other || !moved.getTransformerID().equals(source.getTransformerID())
            || !other.getTransformerID().equals(source.getTransformerID())) {
         return Boolean.FALSE;
      }
      List<TransformerArgument> ordered = retrieveTransformerArgumentByCriteria(new TransformerArgumentCriteria(
            TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, source.getTransformerID(), null), securitySession);
      List<Integer> numbers = new ArrayList<Integer>();
      for (TransformerArgument argument : ordered) {
         numbers.add(argument.getArgumentNumber());
      }
      ordered.remove(moved);
      int index = ordered.indexOf(other);
      ordered.add(position == SequencePosition.AFTER ? index + 1 : index, moved);
      Map<Integer, Integer> renumbered = new HashMap<Integer, Integer>();
      for (int i = 0; i < ordered.size(); i++) {
         renumbered.put(ordered.get(i).getArgumentNumber(), numbers.get(i));
         ordered.get(i).setArgumentNumber(numbers.get(i));
      }
      for (TransformerInstance instance : instances.values()) {
         if (source.getTransformerID().equals(instance.getTransformerId()) && instance.getAttributeValues() != null) {
            for (TransformerInstanceValue value : instance.getAttributeValues()) {
               if (renumbered.containsKey(value.getArgumentNumber())) {
                  value.setArgumentNumber(renumbered.get(value.getArgumentNumber()));
               }
            }
         }
      }
      return Boolean.TRUE;
   }

   /**
    * The configuration attributes (name to value) of the transformer, by name
    */
   public synchronized Map<String, String> retrieveTransformerConfigurationAttributes(TeamsIdentifier transformerId, List<TransformerConfigAttributeSortOptions> sortOptions,
         SecuritySession securitySession) throws BaseTeamsException {
      Map<String, String> stored = configAttributes(transformerId);
      List<String> names = new ArrayList<String>(stored.keySet());
      Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
      Map<String, String> result = new LinkedHashMap<String, String>();
      for (String name : names) {
         result.put(name, stored.get(name));
      }
      return result;
   }

   /**
    * Adds the configuration attributes to the transformer
    */
   public synchronized void addNewTransformerConfigurationAttributes(TeamsIdentifier transformerId, Map<String, String> attributes, SecuritySession securitySession) throws BaseTeamsException {
      configAttributes(transformerId).putAll(attributes);
   }

   /**
    * Gives the transformer's configuration attributes the new values; nothing is changed when one
    * of the names is not there
    */
   public synchronized void updateTransformerConfigurationAttributes(TeamsIdentifier transformerId, Map<String, String> attributes, SecuritySession securitySession) throws BaseTeamsException {
      Map<String, String> stored = configAttributes(transformerId);
      checkConfigAttributes(stored, attributes.keySet());
      stored.putAll(attributes);
   }

   /**
    * Removes the transformer's configuration attributes of the names; nothing is removed when one
    * of them is not there
    */
   public synchronized void deleteTransformerConfigurationAttributes(TeamsIdentifier transformerId, List<String> names, SecuritySession securitySession) throws BaseTeamsException {
      Map<String, String> stored = configAttributes(transformerId);
      checkConfigAttributes(stored, names);
      stored.keySet().removeAll(names);
   }

   /**
    * The instances of a transformer in the order they were added, or the one instance of an
    * instance id (throws when there is none)
    */
   public synchronized List<TransformerInstance> retrieveTransformerInstanceByCriteria(TransformerInstanceCriteria criteria, SecuritySession securitySession) throws BaseTeamsException {
      List<TransformerInstance> result = new ArrayList<TransformerInstance>();
      if (criteria.getCriteria() == TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_INSTANCE_ID) {
         result.add(instance(criteria.getIdentifier()));
         return result;
      }
      for (TransformerInstance instance : instances.values()) {
         if (criteria.getIdentifier().equals(instance.getTransformerId())) {
            result.add(instance);
         }
      }
      return result;
   }

   /**
    * Stores a new instance of its transformer. Refuses a blank or taken instance id.
    */
   public synchronized void addTransformerInstance(TransformerInstance instance, SecuritySession securitySession) throws BaseTeamsException {
      retrieveTransformerInfoById(instance.getTransformerId(), securitySession);
      if (StringUtils.isBlank(instance.getId().asString())) {
         throw new BaseTeamsException("message.error.transformer.instance.noid", "A transformer instance id is required.");
      }
      if (instances.containsKey(instance.getId())) {
         throw new BaseTeamsException("message.error.transformer.instance.duplicate", "Transformer instance '" + instance.getId() + "' already exists.");
      }
      instances.put(instance.getId(), instance);
   }

   /**
    * Replaces the stored instance of the same id
    */
   public synchronized void updateTransformerInstance(TransformerInstance instance, SecuritySession securitySession) throws BaseTeamsException {
      instance(instance.getId());
      instances.put(instance.getId(), instance);
   }

   /**
    * Removes the instance of the id
    */
   public synchronized void deleteInstanceById(TeamsIdentifier instanceId, SecuritySession securitySession) throws BaseTeamsException {
      instance(instanceId);
      instances.remove(instanceId);
   }

   /**
    * Sets the fields of a seeded transformer that its seed entry gives, and its legacy id
    */
   private void readSeed(TransformerInfo info, JSONObject json) {
      info.setImplementationClass((String) json.get("implementationClass"));
      info.setExecutable((String) json.get("executable"));
      info.setWorkingDir((String) json.get("workingDir"));
      info.setTransformerType((String) json.get("transformerType"));
      info.setExportTransformer(Boolean.TRUE.equals(json.get("exportTransformer")));
      info.setExportJobTransformer(Boolean.TRUE.equals(json.get("exportJobTransformer")));
      info.setImportTransformer(Boolean.TRUE.equals(json.get("importTransformer")));
      info.setNamedLocationTransformer(Boolean.TRUE.equals(json.get("namedLocationTransformer")));
      info.setPublic(Boolean.TRUE.equals(json.get("public")));
      info.setSystemTransformer(Boolean.TRUE.equals(json.get("systemTransformer")));
      info.setLegacyId(nextLegacyId++);
   }

   /**
    * True when the text holds the lower-case wanted text, ignoring case
    */
   private static boolean holds(String text, String wanted) {
      return text != null && text.toLowerCase().contains(wanted);
   }

   /**
    * Refuses a name another transformer has (ignoring case) and an implementation class that can
    * not be loaded, when the transformer is new or its class changes
    */
   private void checkTransformer(TransformerInfo info, TransformerInfo stored) throws BaseTeamsException {
      for (TransformerInfo other : transformers.values()) {
         if (other != stored && info.getName().equalsIgnoreCase(other.getName())) {
            throw new BaseTeamsException(ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_TRANSFORMER_NAME);
         }
      }
      if (stored == null || !info.getImplementationClass().equals(stored.getImplementationClass())) {
         try {
            Class.forName(info.getImplementationClass(), false, TransformerServices.class.getClassLoader());
         } catch (ClassNotFoundException | LinkageError e) {
            throw new BaseTeamsException(ErrorCode.TRANSFORMATIONS.ERROR_IN_INSTANTIATION_OF_TRANSFORMER_CLASS);
         }
      }
   }

   /**
    * The stored argument of the id; throws when there is none
    */
   private TransformerArgument argument(TeamsIdentifier argumentId) throws BaseTeamsException {
      TransformerArgument argument = arguments.get(argumentId);
      if (argument == null) {
         throw new BaseTeamsException("message.error.transformer.argument.notfound", "Transformer attribute '" + argumentId + "' does not exist.");
      }
      return argument;
   }

   /**
    * The stored configuration attributes of the transformer; throws when there is no such
    * transformer
    */
   private Map<String, String> configAttributes(TeamsIdentifier transformerId) throws BaseTeamsException {
      retrieveTransformerInfoById(transformerId, null);
      Map<String, String> stored = configAttributes.get(transformerId);
      if (stored == null) {
         stored = new HashMap<String, String>();
         configAttributes.put(transformerId, stored);
      }
      return stored;
   }

   /**
    * Throws when one of the names is not among the stored configuration attributes
    */
   private static void checkConfigAttributes(Map<String, String> stored, Collection<String> names) throws BaseTeamsException {
      for (String name : names) {
         if (!stored.containsKey(name)) {
            throw new BaseTeamsException("message.error.transformer.configattribute.notfound", "Configuration attribute '" + name + "' does not exist.");
         }
      }
   }

   /**
    * The stored instance of the id; throws when there is none
    */
   private TransformerInstance instance(TeamsIdentifier instanceId) throws BaseTeamsException {
      TransformerInstance instance = instances.get(instanceId);
      if (instance == null) {
         throw new BaseTeamsException("message.error.transformer.instance.notfound", "Transformer instance '" + instanceId + "' does not exist.");
      }
      return instance;
   }
}
