/*
 * Holds one transformer, which TransformerServices keeps in a map keyed by its id and changes in
 * place. Seeded transformers and those passed to addTransformerInfo take their legacy id from one
 * counter, so with three seeds the first added transformer gets 4. updateTransformerInfo copies
 * the name, description, executable, type, working dir, implementation class and six flags onto
 * the stored object. Legacy id, user id, update date, wrapper id, update id and filter mask have
 * no setters here and keep their stored values.
 */
package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;
import java.util.Date;

/**
 * A transformer: the class that converts assets on import or export, with its settings.
 */
public class TransformerInfo implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Setting a new id on a stored object does not move its entry in the service's map, which stays
    * under the old id.
    */
   private TeamsIdentifier id;

   /**
    * On add and update it must differ, ignoring case, from every other stored transformer's name.
    * A null name sorts as empty text.
    */
   private String name;

   private String description;

   private long legacyId;

   /**
    * Loaded with Class.forName, without initialisation, on add and whenever an update changes it;
    * an unchanged class is not loaded again.
    */
   private String implementationClass;

   private String executable;

   private String workingDir;

   private String transformerType;

   private String userId;

   private Date updateDate;

   private String wrapperId;

   private String updateId;

   private String filterMask;

   /**
    * A seed flag is true only when its JSON value is the boolean true, so a missing key or a
    * string value gives false.
    */
   private boolean exportTransformer;

   private boolean exportJobTransformer;

   private boolean importTransformer;

   private boolean namedLocationTransformer;

   private boolean isPublic;

   private boolean systemTransformer;

   public TeamsIdentifier getId() {
      return id;
   }

   public void setId(TeamsIdentifier id) {
      this.id = id;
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

   public long getLegacyId() {
      return legacyId;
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

   public String getWorkingDir() {
      return workingDir;
   }

   public void setWorkingDir(String workingDir) {
      this.workingDir = workingDir;
   }

   public String getTransformerType() {
      return transformerType;
   }

   public void setTransformerType(String transformerType) {
      this.transformerType = transformerType;
   }

   public String getUserId() {
      return userId;
   }

   public Date getUpdateDate() {
      return updateDate;
   }

   public String getWrapperId() {
      return wrapperId;
   }

   public String getUpdateId() {
      return updateId;
   }

   public String getFilterMask() {
      return filterMask;
   }

   public boolean isExportTransformer() {
      return exportTransformer;
   }

   public void setExportTransformer(boolean exportTransformer) {
      this.exportTransformer = exportTransformer;
   }

   public boolean isExportJobTransformer() {
      return exportJobTransformer;
   }

   public void setExportJobTransformer(boolean exportJobTransformer) {
      this.exportJobTransformer = exportJobTransformer;
   }

   public boolean isImportTransformer() {
      return importTransformer;
   }

   public void setImportTransformer(boolean importTransformer) {
      this.importTransformer = importTransformer;
   }

   public boolean isNamedLocationTransformer() {
      return namedLocationTransformer;
   }

   public void setNamedLocationTransformer(boolean namedLocationTransformer) {
      this.namedLocationTransformer = namedLocationTransformer;
   }

   public boolean isPublic() {
      return isPublic;
   }

   public void setPublic(boolean isPublic) {
      this.isPublic = isPublic;
   }

   public boolean isSystemTransformer() {
      return systemTransformer;
   }

   public void setSystemTransformer(boolean systemTransformer) {
      this.systemTransformer = systemTransformer;
   }
}
