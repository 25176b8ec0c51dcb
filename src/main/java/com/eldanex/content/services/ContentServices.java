package com.eldanex.content.services;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ImportTransMimeTypeConfKey;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.services.TransformerServices;
import com.weldero.common.SortOrder;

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
}
