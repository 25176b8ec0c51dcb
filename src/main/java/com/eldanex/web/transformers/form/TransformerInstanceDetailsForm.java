/*
 * Holds the fields of one transformer instance for its pages, together with the instance's stored
 * attribute values for display and the raw posted argument arrays for saving. It only stores and
 * returns what it is given; pairing the arrays with each other and with the attribute values is
 * left to the code that uses the form.
 */
package com.eldanex.web.transformers.form;

import com.eldanex.transformer.TransformerInstanceValue;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

/**
 * Form of the transformer instance pages: the instance's fields, its argument values (posted as
 * the parallel argumentName, the argument numbers, and argumentValue) and, for a delivery
 * template, its restriction and file template.
 */
public class TransformerInstanceDetailsForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;

   private String id;

   private String name;

   private String description;

   /**
    * Primitive boolean, so it reads false until it is set.
    */
   private boolean downloadable;

   private String restriction;

   private String fileTemplate;

   /**
    * Returned as the very list that was set, not a copy.
    */
   private List<TransformerInstanceValue> attributeValues;

   /**
    * Null until set; the entry at index i goes with index i of argumentValue, so both arrays must
    * stay in the same order and have the same length.
    */
   private String[] argumentName;

   private String[] argumentValue;

   public String getId() {
      return id;
   }

   public void setId(String id) {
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

   public boolean isDownloadable() {
      return downloadable;
   }

   public void setDownloadable(boolean downloadable) {
      this.downloadable = downloadable;
   }

   public String getRestriction() {
      return restriction;
   }

   public void setRestriction(String restriction) {
      this.restriction = restriction;
   }

   public String getFileTemplate() {
      return fileTemplate;
   }

   public void setFileTemplate(String fileTemplate) {
      this.fileTemplate = fileTemplate;
   }

   public List<TransformerInstanceValue> getAttributeValues() {
      return attributeValues;
   }

   public void setAttributeValues(List<TransformerInstanceValue> attributeValues) {
      this.attributeValues = attributeValues;
   }

   public String[] getArgumentName() {
      return argumentName;
   }

   public void setArgumentName(String[] argumentName) {
      this.argumentName = argumentName;
   }

   public String[] getArgumentValue() {
      return argumentValue;
   }

   public void setArgumentValue(String[] argumentValue) {
      this.argumentValue = argumentValue;
   }
}
