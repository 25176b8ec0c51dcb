package com.eldanex.web.transformers.form;

import com.eldanex.common.AssetContentType;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

/**
 * Form of the MIME type pages: the list of types, one type with its file extensions and import
 * transformers, and the fields posted by the new/edit and import edit pages.
 */
public class MimeTypesForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;

   private String name;

   private String description = "";

   private String contentType;

   private List<MimeType> mimeTypes;

   private List<FileExtension> fileExtensions;

   private List<AssetContentType> contentTypes;

   private String[] newFileExtensionNames;

   private List<ImportTransformerMimeTypeConfiguration> importMimeTypeList;

   private List<TransformerInfo> transformerInfoList;

   private String[] transformerId;

   private String[] preprocess;

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   /**
    * Code of the content type chosen for the MIME type
    */
   public String getContentType() {
      return contentType;
   }

   public void setContentType(String contentType) {
      this.contentType = contentType;
   }

   public List<MimeType> getMimeTypes() {
      return mimeTypes;
   }

   public void setMimeTypes(List<MimeType> mimeTypes) {
      this.mimeTypes = mimeTypes;
   }

   public List<FileExtension> getFileExtensions() {
      return fileExtensions;
   }

   public void setFileExtensions(List<FileExtension> fileExtensions) {
      this.fileExtensions = fileExtensions;
   }

   public List<AssetContentType> getContentTypes() {
      return contentTypes;
   }

   public void setContentTypes(List<AssetContentType> contentTypes) {
      this.contentTypes = contentTypes;
   }

   /**
    * File extensions typed on the page that could not be saved, to show them again
    */
   public String[] getNewFileExtensionNames() {
      return newFileExtensionNames;
   }

   public void setNewFileExtensionNames(String[] newFileExtensionNames) {
      this.newFileExtensionNames = newFileExtensionNames;
   }

   public List<ImportTransformerMimeTypeConfiguration> getImportMimeTypeList() {
      return importMimeTypeList;
   }

   public void setImportMimeTypeList(List<ImportTransformerMimeTypeConfiguration> importMimeTypeList) {
      this.importMimeTypeList = importMimeTypeList;
   }

   public List<TransformerInfo> getTransformerInfoList() {
      return transformerInfoList;
   }

   public void setTransformerInfoList(List<TransformerInfo> transformerInfoList) {
      this.transformerInfoList = transformerInfoList;
   }

   /**
    * Transformers of the new import rows
    */
   public String[] getTransformerId() {
      return transformerId;
   }

   public void setTransformerId(String[] transformerId) {
      this.transformerId = transformerId;
   }

   /**
    * Pre-processor class names of the new import rows, in the order of getTransformerId()
    */
   public String[] getPreprocess() {
      return preprocess;
   }

   public void setPreprocess(String[] preprocess) {
      this.preprocess = preprocess;
   }
}
