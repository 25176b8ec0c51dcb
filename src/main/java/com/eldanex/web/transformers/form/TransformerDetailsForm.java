/*
 * Carries one transformer's settings between the page and the action that creates or updates it:
 * identity and naming, the implementation class or executable and working directory, audit values,
 * and flags for the transformer's roles. Every member is a plain getter or setter over its field,
 * with no checks. The flags are primitive booleans, so each reads false on a new form until a
 * posted value sets it.
 */
package com.eldanex.web.transformers.form;

import com.eldanex.web.struts.BaseActionForm;

import java.util.Date;

/**
 * Form of the transformer page: the fields of one transformer, to create or to change. Unchecked
 * boxes post nothing; the form is request scoped, so they start unchecked.
 */
public class TransformerDetailsForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;

   private String transformerId;

   private String name;

   private String description;

   /**
    * Primitive long, so it is 0 rather than null when nothing is posted.
    */
   private long legacyId;

   private String implementationClass;

   private String executable;

   private String userId;

   private Date updateDate;

   private String workingDir;

   private String wrapperId;

   private String updateId;

   private String transformerType;

   private String filterMask;

   /**
    * With getIsExport and setIsExport the bean property is named isExport, so the page field must
    * use that name rather than export.
    */
   private boolean isExport;

   /**
    * Like isExport, both accessors keep the is prefix in their names, so the property is
    * isExportJobTransformer.
    */
   private boolean isExportJobTransformer;

   private boolean isImport;

   private boolean namedLocationTransformer;

   private boolean isEnabled;

   private boolean systemTransformer;

   public String getTransformerId() {
      return transformerId;
   }

   public void setTransformerId(String transformerId) {
      this.transformerId = transformerId;
   }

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

   public void setLegacyId(long legacyId) {
      this.legacyId = legacyId;
   }

   public String getImplementationClass() {
      return implementationClass;
   }

   public void setImplementationClass(String implementationClass) {
      this.implementationClass = implementationClass;
   }

   public String getExecutable() {
      return executable;
   }

   public void setExecutable(String executable) {
      this.executable = executable;
   }

   public void setUserId(String userId) {
      this.userId = userId;
   }

   public void setUpdateDate(Date updateDate) {
      this.updateDate = updateDate;
   }

   public String getWorkingDir() {
      return workingDir;
   }

   public void setWorkingDir(String workingDir) {
      this.workingDir = workingDir;
   }

   public void setWrapperId(String wrapperId) {
      this.wrapperId = wrapperId;
   }

   public void setUpdateId(String updateId) {
      this.updateId = updateId;
   }

   public String getTransformerType() {
      return transformerType;
   }

   public void setTransformerType(String transformerType) {
      this.transformerType = transformerType;
   }

   public void setFilterMask(String filterMask) {
      this.filterMask = filterMask;
   }

   public boolean getIsExport() {
      return isExport;
   }

   public void setIsExport(boolean isExport) {
      this.isExport = isExport;
   }

   public boolean getIsExportJobTransformer() {
      return isExportJobTransformer;
   }

   public void setIsExportJobTransformer(boolean isExportJobTransformer) {
      this.isExportJobTransformer = isExportJobTransformer;
   }

   public boolean getIsImport() {
      return isImport;
   }

   public void setIsImport(boolean isImport) {
      this.isImport = isImport;
   }

   public boolean getNamedLocationTransformer() {
      return namedLocationTransformer;
   }

   public void setNamedLocationTransformer(boolean namedLocationTransformer) {
      this.namedLocationTransformer = namedLocationTransformer;
   }

   /**
    * Reads the same field as isEnabled() below; together with setIsEnabled this pair forms the
    * read-write property isEnabled.
    */
   public boolean getIsEnabled() {
      return isEnabled;
   }

   public void setIsEnabled(boolean isEnabled) {
      this.isEnabled = isEnabled;
   }

   /**
    * The is prefix on a boolean getter makes the property systemTransformer, matching
    * setSystemTransformer.
    */
   public boolean isSystemTransformer() {
      return systemTransformer;
   }

   public void setSystemTransformer(boolean systemTransformer) {
      this.systemTransformer = systemTransformer;
   }

   /**
    * Whether the transformer is enabled (public)
    */
   public boolean isEnabled() {
      // Returns the same field as getIsEnabled; under bean naming this getter on its own gives a
      // read-only property named enabled.
      return isEnabled;
   }
}
