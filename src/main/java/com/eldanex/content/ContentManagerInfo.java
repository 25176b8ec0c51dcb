/*
 * Holds one content manager's settings as a record whose fields are all final: the constructor
 * sets each field once, and the getters only read them back. The storage provider and storage type
 * are separate objects, and any setting without its own field goes in the name/value attribute
 * map.
 */
package com.eldanex.content;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;
import java.util.Map;

/**
 * A content manager: the class that stores asset files, where it stores them (storage root and
 * provider) and its settings as name/value attributes.
 */
public class ContentManagerInfo implements Serializable {

   /**
    * This is the fixed version number for Java serialization, so a serialized copy can be read
    * back only while this value matches.
    */
   private static final long serialVersionUID = 1L;

   private final TeamsIdentifier id;

   private final String contentManagerClassName;

   private final String contentManagerName;

   private final String storageRoot;

   private final boolean systemContentManager;

   private final ContentStorageProvider storageProvider;

   private final ContentStorageType storageType;

   private final Map<String, String> attributeMap;

   /**
    * A content manager with the given values; the storage type may be null.
    */
   public ContentManagerInfo(TeamsIdentifier id, String contentManagerClassName, String contentManagerName, String storageRoot,
         boolean systemContentManager, ContentStorageProvider storageProvider, ContentStorageType storageType,
         Map<String, String> attributeMap) {
      this.id = id;
      this.contentManagerClassName = contentManagerClassName;
      this.contentManagerName = contentManagerName;
      this.storageRoot = storageRoot;
      this.systemContentManager = systemContentManager;
      this.storageProvider = storageProvider;
      this.storageType = storageType;
      // The map is stored as passed, not copied, so later changes to the caller's map show in this
      // object.
      this.attributeMap = attributeMap;
   }

   public TeamsIdentifier getId() {
      return id;
   }

   public String getContentManagerClassName() {
      return contentManagerClassName;
   }

   public String getContentManagerName() {
      return contentManagerName;
   }

   public String getStorageRoot() {
      return storageRoot;
   }

   public boolean isSystemContentManager() {
      return systemContentManager;
   }

   public ContentStorageProvider getStorageProvider() {
      return storageProvider;
   }

   public ContentStorageType getStorageType() {
      return storageType;
   }

   public Map<String, String> getAttributeMap() {
      // This returns the stored map itself, so a caller who changes it also changes this content
      // manager.
      return attributeMap;
   }
}
