package com.eldanex.content.services;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.ContentStorageProvider;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ImportTransMimeTypeConfKey;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.services.TransformerServices;
import com.weldero.common.SortOrder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Content types, MIME types, file extensions and content managers, held in memory for the life of
 * the server and started from the seed data.
 */
public class ContentServices {

   private static final ContentServices instance = new ContentServices();

   /**
    * Content types by code, in seed order
    */
   private final Map<String, AssetContentType> contentTypes = new LinkedHashMap<String, AssetContentType>();

   /**
    * MIME types by name, in name order
    */
   private final Map<String, MimeType> mimeTypes = new TreeMap<String, MimeType>();

   /**
    * File extensions by extension, in extension order
    */
   private final Map<String, FileExtension> fileExtensions = new TreeMap<String, FileExtension>();

   private ContentServices() {
      for (Object item : SeedData.getArray("contentTypes")) {
         JSONObject json = (JSONObject) item;
         String code = (String) json.get("code");
         contentTypes.put(code, new AssetContentType(code, (String) json.get("name"), (String) json.get("description")));
      }
      for (Object item : SeedData.getArray("mimeTypes")) {
         JSONObject json = (JSONObject) item;
         MimeType mimeType = new MimeType();
         mimeType.setMimeTypeName((String) json.get("name"));
         mimeType.setContentType((String) json.get("contentType"));
         mimeType.setDescription((String) json.get("description"));
         mimeTypes.put(mimeType.getMimeTypeName(), mimeType);
         for (Object extension : (JSONArray) json.get("extensions")) {
            FileExtension fileExtension = new FileExtension();
            fileExtension.setMimeType(mimeType.getMimeTypeName());
            fileExtension.setExtension((String) extension);
            fileExtensions.put(fileExtension.getExtension(), fileExtension);
         }
      }
   }

   /**
    * The single instance
    */
   public static ContentServices getInstance() {
      return instance;
   }

   /**
    * Content types whose code, name or description contains the text, ignoring case; all of them
    * for a blank text.
    */
   public synchronized Collection<AssetContentType> searchContentType(String text, SecuritySession securitySession) throws BaseTeamsException {
      List<AssetContentType> result = new ArrayList<AssetContentType>();
      for (AssetContentType contentType : contentTypes.values()) {
         if (StringUtils.isBlank(text) || StringUtils.containsIgnoreCase(contentType.getCode(), text)
               || StringUtils.containsIgnoreCase(contentType.getName(), text)
               || StringUtils.containsIgnoreCase(contentType.getDescription(), text)) {
            result.add(contentType);
         }
      }
      return result;
   }

   /**
    * The content type with the code, null when there is none
    */
   public synchronized AssetContentType retrieveAssetContentType(String code, SecuritySession securitySession) throws BaseTeamsException {
      return contentTypes.get(code);
   }

   /**
    * Deletes the content types; nothing is deleted when one of them does not exist.
    */
   public synchronized void deleteAssetContentType(List<String> codes, SecuritySession securitySession) throws BaseTeamsException {
      for (String code : codes) {
         if (!contentTypes.containsKey(code)) {
            throw new BaseTeamsException("message.error.contenttype.notfound", "Content type '" + code + "' does not exist.");
         }
      }
      for (String code : codes) {
         contentTypes.remove(code);
      }
   }

   /**
    * Every MIME type, in name order
    */
   public synchronized List<MimeType> retrieveMimeTypeList(SecuritySession securitySession) throws BaseTeamsException {
      return new ArrayList<MimeType>(mimeTypes.values());
   }

   /**
    * MIME types whose name, description or content type contains the text, ignoring case
    */
   public synchronized List<MimeType> searchMimeType(String text, SecuritySession securitySession) throws BaseTeamsException {
      List<MimeType> result = new ArrayList<MimeType>();
      for (MimeType mimeType : mimeTypes.values()) {
         if (StringUtils.containsIgnoreCase(mimeType.getMimeTypeName(), text) || StringUtils.containsIgnoreCase(mimeType.getDescription(), text)
               || StringUtils.containsIgnoreCase(mimeType.getContentType(), text)) {
            result.add(mimeType);
         }
      }
      return result;
   }

   /**
    * The MIME type with the name, null when there is none
    */
   public synchronized MimeType retrieveMimeTypeByName(String name, SecuritySession securitySession) throws BaseTeamsException {
      return mimeTypes.get(name);
   }

   /**
    * Stores new MIME types; nothing is stored when one of the names is taken.
    */
   public synchronized void createMimeType(List<MimeType> newMimeTypes, SecuritySession securitySession) throws BaseTeamsException {
      for (MimeType mimeType : newMimeTypes) {
         if (mimeTypes.containsKey(mimeType.getMimeTypeName())) {
            throw new BaseTeamsException(ErrorCode.CONTENT.ERROR_MIME_TYPE_DUPLICATE);
         }
      }
      for (MimeType mimeType : newMimeTypes) {
         mimeTypes.put(mimeType.getMimeTypeName(), mimeType);
      }
   }

   /**
    * Replaces the content type and description of the MIME types of those names; nothing is changed
    * when one of them does not exist.
    */
   public synchronized void updateMimeType(List<MimeType> changedMimeTypes, SecuritySession securitySession) throws BaseTeamsException {
      for (MimeType mimeType : changedMimeTypes) {
         mimeTypeMustExist(mimeType.getMimeTypeName());
      }
      for (MimeType mimeType : changedMimeTypes) {
         mimeTypes.put(mimeType.getMimeTypeName(), mimeType);
      }
   }

   /**
    * Deletes the MIME types with their file extensions and import transformers; nothing is deleted
    * when one of them does not exist.
    */
   public void deleteMimeType(List<String> names, SecuritySession securitySession) throws BaseTeamsException {
      // the import transformers are removed outside this lock, as TransformerServices calls in here
      synchronized (this) {
         for (String name : names) {
            mimeTypeMustExist(name);
         }
         for (String name : names) {
            mimeTypes.remove(name);
            for (FileExtension fileExtension : retrieveFileExtensionListForMimeType(name, securitySession)) {
               fileExtensions.remove(fileExtension.getExtension());
            }
         }
      }
      for (String name : names) {
         List<ImportTransMimeTypeConfKey> keys = new ArrayList<ImportTransMimeTypeConfKey>();
         for (ImportTransformerMimeTypeConfiguration configuration : TransformerServices.getInstance().retrieveImportTransformerMimeTypeConfigurations(
               new ImportTransMimeTypeConfigCriteria(ImportTransMimeTypeConfigCriteria.RetrieveBy.MIME_TYPE,
                     ImportTransMimeTypeConfigCriteria.SortBy.SEQUENCE_NUMBER, SortOrder.ASCENDING, name), securitySession)) {
            keys.add(configuration.getImportTransformerMimeTypeConfigurationKey());
         }
         TransformerServices.getInstance().deleteImportTransforerMimeTypeConfigurations(keys, securitySession);
      }
   }

   /**
    * File extensions of the MIME type, in extension order; empty when it has none
    */
   public synchronized List<FileExtension> retrieveFileExtensionListForMimeType(String mimeTypeName, SecuritySession securitySession) throws BaseTeamsException {
      List<FileExtension> result = new ArrayList<FileExtension>();
      for (FileExtension fileExtension : fileExtensions.values()) {
         if (fileExtension.getMimeType().equals(mimeTypeName)) {
            result.add(fileExtension);
         }
      }
      return result;
   }

   /**
    * Stores new file extensions; nothing is stored when an extension exists already (also twice in
    * the list) or its MIME type does not exist.
    */
   public synchronized void createFileExtension(List<FileExtension> newFileExtensions, SecuritySession securitySession) throws BaseTeamsException {
      List<String> names = new ArrayList<String>();
      for (FileExtension fileExtension : newFileExtensions) {
         if (fileExtensions.containsKey(fileExtension.getExtension()) || names.contains(fileExtension.getExtension())) {
            throw new BaseTeamsException(ErrorCode.CONTENT.ERROR_CREATE_FILE_EXT_DUPLICATE);
         }
         mimeTypeMustExist(fileExtension.getMimeType());
         names.add(fileExtension.getExtension());
      }
      for (FileExtension fileExtension : newFileExtensions) {
         fileExtensions.put(fileExtension.getExtension(), fileExtension);
      }
   }

   /**
    * Deletes the file extensions; nothing is deleted when one of them does not exist.
    */
   public synchronized void deleteFileExtension(List<String> extensions, SecuritySession securitySession) throws BaseTeamsException {
      for (String extension : extensions) {
         if (!fileExtensions.containsKey(extension)) {
            throw new BaseTeamsException("message.error.fileextension.notfound", "File extension '" + extension + "' does not exist.");
         }
      }
      for (String extension : extensions) {
         fileExtensions.remove(extension);
      }
   }

   private void mimeTypeMustExist(String name) throws BaseTeamsException {
      if (!mimeTypes.containsKey(name)) {
         throw new BaseTeamsException("message.error.mimetype.notfound", "Mime type '" + name + "' does not exist.");
      }
   }

   /**
    * Storage providers by id, in seed order
    */
   private final Map<TeamsIdentifier, ContentStorageProvider> storageProviders = new LinkedHashMap<TeamsIdentifier, ContentStorageProvider>();

   /**
    * Content managers by id, in seed and creation order
    */
   private final Map<TeamsIdentifier, ContentManagerInfo> contentManagers = new LinkedHashMap<TeamsIdentifier, ContentManagerInfo>();

   /**
    * Number of the last id given to a new content manager
    */
   private long lastContentManagerNumber;

   // Storage providers and content managers from the seed data
   {
      for (Object item : SeedData.getArray("storageProviders")) {
         JSONObject json = (JSONObject) item;
         ContentStorageProvider provider = new ContentStorageProvider();
         provider.setEntityId(new TeamsIdentifier((String) json.get("id")));
         provider.setName((String) json.get("name"));
         storageProviders.put(provider.getEntityId(), provider);
      }
      for (Object item : SeedData.getArray("contentManagers")) {
         JSONObject json = (JSONObject) item;
         TeamsIdentifier id = new TeamsIdentifier((String) json.get("id"));
         Map<String, String> attributes = new LinkedHashMap<String, String>();
         JSONObject attributeJson = (JSONObject) json.get("attributes");
         for (Object name : attributeJson.keySet()) {
            attributes.put((String) name, (String) attributeJson.get(name));
         }
         contentManagers.put(id, new ContentManagerInfo(id, (String) json.get("className"), (String) json.get("name"),
               (String) json.get("storageRoot"), Boolean.TRUE.equals(json.get("system")),
               storageProviders.get(new TeamsIdentifier((String) json.get("storageProvider"))), null, attributes));
      }
   }

   /**
    * All content managers by id, in seed and creation order
    */
   public synchronized Map<TeamsIdentifier, ContentManagerInfo> retrieveContentManagerInfoMap(SecuritySession securitySession) throws BaseTeamsException {
      return new LinkedHashMap<TeamsIdentifier, ContentManagerInfo>(contentManagers);
   }

   /**
    * The content manager with the id; throws when there is none.
    */
   public synchronized ContentManagerInfo retrieveContentManagerInfoById(TeamsIdentifier id, SecuritySession securitySession) throws BaseTeamsException {
      ContentManagerInfo contentManager = contentManagers.get(id);
      if (contentManager == null) {
         throw new BaseTeamsException("message.error.contentmanager.notfound", "Content manager '" + id + "' does not exist.");
      }
      return contentManager;
   }

   /**
    * Deletes the content manager with the id; throws when there is none.
    */
   public synchronized void deleteContentManager(TeamsIdentifier id, SecuritySession securitySession) throws BaseTeamsException {
      if (contentManagers.remove(id) == null) {
         throw new BaseTeamsException("message.error.contentmanager.notfound", "Content manager '" + id + "' does not exist.");
      }
   }

   /**
    * All storage providers, in seed order
    */
   public synchronized List<ContentStorageProvider> retrieveAllContentStorageProviders(SecuritySession securitySession) throws BaseTeamsException {
      return new ArrayList<ContentStorageProvider>(storageProviders.values());
   }

   /**
    * True when the content manager could work: its storage provider is known and its storage root is
    * a directory this server can reach. Nothing is stored.
    */
   public synchronized boolean validateContentManagerConnection(ContentManagerInfo contentManager, SecuritySession securitySession)
         throws BaseTeamsException {
      ContentStorageProvider provider = contentManager.getStorageProvider();
      return provider != null && storageProviders.containsKey(provider.getEntityId())
            && StringUtils.isNotBlank(contentManager.getStorageRoot()) && new File(contentManager.getStorageRoot()).isDirectory();
   }

   /**
    * Stores new content managers. One with a blank id is given a new id; one whose id is taken, or
    * whose storage provider is unknown, is refused and then none is stored.
    */
   public synchronized void createContentManager(List<ContentManagerInfo> contentManagerInfos, SecuritySession securitySession)
         throws BaseTeamsException {
      List<ContentManagerInfo> created = new ArrayList<ContentManagerInfo>();
      for (ContentManagerInfo info : contentManagerInfos) {
         TeamsIdentifier id = info.getId();
         if (id == null || StringUtils.isBlank(id.asString())) {
            do {
               id = new TeamsIdentifier("CM-" + (++lastContentManagerNumber));
            } while (contentManagers.containsKey(id));
         } else if (contentManagers.containsKey(id)) {
            throw new BaseTeamsException("message.error.contentmanager.duplicate", "Content manager '" + id + "' already exists.");
         }
         created.add(withKnownProvider(id, info));
      }
      for (ContentManagerInfo info : created) {
         contentManagers.put(info.getId(), info);
      }
   }

   /**
    * Replaces stored content managers by id. One that does not exist, or whose storage provider is
    * unknown, is refused and then none is changed.
    */
   public synchronized void updateContentManager(List<ContentManagerInfo> contentManagerInfos, SecuritySession securitySession)
         throws BaseTeamsException {
      List<ContentManagerInfo> updated = new ArrayList<ContentManagerInfo>();
      for (ContentManagerInfo info : contentManagerInfos) {
         retrieveContentManagerInfoById(info.getId(), securitySession);
         updated.add(withKnownProvider(info.getId(), info));
      }
      for (ContentManagerInfo info : updated) {
         contentManagers.put(info.getId(), info);
      }
   }

   /**
    * A copy of the content manager with the id and the stored storage provider of the same id
    */
   private ContentManagerInfo withKnownProvider(TeamsIdentifier id, ContentManagerInfo info) throws BaseTeamsException {
      ContentStorageProvider provider = info.getStorageProvider() == null ? null : storageProviders.get(info.getStorageProvider().getEntityId());
      if (provider == null) {
         throw new BaseTeamsException("message.error.contentmanager.provider", "The storage provider is unknown.");
      }
      return new ContentManagerInfo(id, info.getContentManagerClassName(), info.getContentManagerName(), info.getStorageRoot(),
            info.isSystemContentManager(), provider, info.getStorageType(), new LinkedHashMap<String, String>(info.getAttributeMap()));
   }
}
