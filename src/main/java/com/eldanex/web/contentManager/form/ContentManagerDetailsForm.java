/*
 * Holds the content manager page fields as plain properties, with no checks, defaults or copying.
 * Each getter returns exactly what its setter last stored. Every field stays null until an action
 * or the Struts request binding sets it, except systemContentManager, which starts false.
 * attributeName and attributeValue hold the posted rows as two separate arrays. attributeMap is a
 * field of its own and is never built from them.
 */
package com.eldanex.web.contentManager.form;

import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.ContentStorageProvider;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;
import java.util.Map;

/**
 * Form of the content manager pages: the list of managers, or one manager with its attributes
 * (posted as name/value rows) and the storage providers to choose from.
 */
public class ContentManagerDetailsForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;

   private String contentManagerId;

   /**
    * Holds the whole list despite the singular name. The list is stored as given, not copied, so
    * changes made through the getter reach this form.
    */
   private List<ContentManagerInfo> contentManagerInfo;

   /**
    * These are the providers offered for choice. storageProviderId keeps the chosen one as posted
    * text, not as a ContentStorageProvider.
    */
   private List<ContentStorageProvider> storageProviderList;

   private String storageProviderId;

   private String storageTypeId;

   /**
    * Row i's name pairs with attributeValue[i] by index. The arrays are stored as given, and
    * nothing here checks that their lengths match, so code pairing them must handle a shorter one.
    */
   private String[] attributeName;

   private String[] attributeValue;

   private String contentManagerClassName;

   private String contentManagerName;

   private String storageRoot;

   /**
    * Being a primitive, it reads false until set and can never be null.
    */
   private boolean systemContentManager;

   /**
    * Set separately by its own setter and not kept in step with attributeName and attributeValue,
    * so the two forms of the attributes can differ.
    */
   private Map<String, String> attributeMap;

   /**
    * Kept as text rather than a boolean, and no values for it are defined here.
    */
   private String edit;

   public String getContentManagerId() {
      return contentManagerId;
   }

   public void setContentManagerId(String contentManagerId) {
      this.contentManagerId = contentManagerId;
   }

   public List<ContentManagerInfo> getContentManagerInfo() {
      return contentManagerInfo;
   }

   public void setContentManagerInfo(List<ContentManagerInfo> contentManagerInfo) {
      this.contentManagerInfo = contentManagerInfo;
   }

   public List<ContentStorageProvider> getStorageProviderList() {
      return storageProviderList;
   }

   public void setStorageProviderList(List<ContentStorageProvider> storageProviderList) {
      this.storageProviderList = storageProviderList;
   }

   public String getStorageProviderId() {
      return storageProviderId;
   }

   public void setStorageProviderId(String storageProviderId) {
      this.storageProviderId = storageProviderId;
   }

   public String getStorageTypeId() {
      return storageTypeId;
   }

   public void setStorageTypeId(String storageTypeId) {
      this.storageTypeId = storageTypeId;
   }

   public String[] getAttributeName() {
      return attributeName;
   }

   public void setAttributeName(String[] attributeName) {
      this.attributeName = attributeName;
   }

   public String[] getAttributeValue() {
      return attributeValue;
   }

   public void setAttributeValue(String[] attributeValue) {
      this.attributeValue = attributeValue;
   }

   public String getContentManagerClassName() {
      return contentManagerClassName;
   }

   public void setContentManagerClassName(String contentManagerClassName) {
      this.contentManagerClassName = contentManagerClassName;
   }

   public String getContentManagerName() {
      return contentManagerName;
   }

   public void setContentManagerName(String contentManagerName) {
      this.contentManagerName = contentManagerName;
   }

   public String getStorageRoot() {
      return storageRoot;
   }

   public void setStorageRoot(String storageRoot) {
      this.storageRoot = storageRoot;
   }

   public boolean isSystemContentManager() {
      return systemContentManager;
   }

   public void setSystemContentManager(boolean systemContentManager) {
      this.systemContentManager = systemContentManager;
   }

   public Map<String, String> getAttributeMap() {
      return attributeMap;
   }

   public void setAttributeMap(Map<String, String> attributeMap) {
      this.attributeMap = attributeMap;
   }

   public String getEdit() {
      return edit;
   }

   public void setEdit(String edit) {
      this.edit = edit;
   }
}
