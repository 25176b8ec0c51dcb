/*
 * Holds what one transformer attribute page edits and shows: the attribute's own text fields,
 * three chosen ids and the required flag, plus its list values and three lookup maps from which
 * the page builds its choice lists. The class only stores and returns values. It does no checks,
 * conversion or lookups, so whatever fills it decides whether the ids match keys of the maps.
 */
package com.eldanex.web.transformers.form;

import com.eldanex.transformer.ArgumentDataType;
import com.eldanex.transformer.ArgumentDisplay;
import com.eldanex.transformer.ArgumentOptionType;
import com.eldanex.transformer.TransformerArgumentValue;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;
import java.util.Map;

/**
 * Form of the transformer attribute pages: the fields of one attribute (argument), its select-list
 * values and the data types, option types and display modes to choose from, each keyed by id.
 */
public class TransformerAttributeDetailsForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;

   private String name;

   private String description;

   private String defaultValue;

   private String argumentOption;

   /**
    * Chosen data type as a Long, the same key type as mapOfArgumentDataType; null when nothing was
    * set.
    */
   private Long argumentDataType;

   /**
    * Chosen option type, a key of the same kind as in mapOfArgumentOptionType; null until set.
    */
   private Long argumentOptionType;

   /**
    * Chosen display mode, the same key type as mapOfArgumentDisplay.
    */
   private Long argumentDisplay;

   /**
    * Boolean rather than boolean, so an unset flag stays null instead of reading as false.
    */
   private Boolean required;

   /**
    * Values of a select-list attribute; the getter hands back this same list, so changes made to
    * it change the form.
    */
   private List<TransformerArgumentValue> transformerArgumentValues;

   /**
    * Lookup of data types by id; it is stored and returned as the reference given, with no copy,
    * and the same holds for the two maps below.
    */
   private Map<Long, ArgumentDataType> mapOfArgumentDataType;

   private Map<Long, ArgumentOptionType> mapOfArgumentOptionType;

   private Map<Long, ArgumentDisplay> mapOfArgumentDisplay;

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

   public String getDefaultValue() {
      return defaultValue;
   }

   public void setDefaultValue(String defaultValue) {
      this.defaultValue = defaultValue;
   }

   public String getArgumentOption() {
      return argumentOption;
   }

   public void setArgumentOption(String argumentOption) {
      this.argumentOption = argumentOption;
   }

   public Long getArgumentDataType() {
      return argumentDataType;
   }

   public void setArgumentDataType(Long argumentDataType) {
      this.argumentDataType = argumentDataType;
   }

   public Long getArgumentOptionType() {
      return argumentOptionType;
   }

   public void setArgumentOptionType(Long argumentOptionType) {
      this.argumentOptionType = argumentOptionType;
   }

   public Long getArgumentDisplay() {
      return argumentDisplay;
   }

   public void setArgumentDisplay(Long argumentDisplay) {
      this.argumentDisplay = argumentDisplay;
   }

   public Boolean getRequired() {
      return required;
   }

   public void setRequired(Boolean required) {
      this.required = required;
   }

   public List<TransformerArgumentValue> getTransformerArgumentValues() {
      return transformerArgumentValues;
   }

   public void setTransformerArgumentValues(List<TransformerArgumentValue> transformerArgumentValues) {
      this.transformerArgumentValues = transformerArgumentValues;
   }

   public Map<Long, ArgumentDataType> getMapOfArgumentDataType() {
      return mapOfArgumentDataType;
   }

   public void setMapOfArgumentDataType(Map<Long, ArgumentDataType> mapOfArgumentDataType) {
      this.mapOfArgumentDataType = mapOfArgumentDataType;
   }

   public Map<Long, ArgumentOptionType> getMapOfArgumentOptionType() {
      return mapOfArgumentOptionType;
   }

   public void setMapOfArgumentOptionType(Map<Long, ArgumentOptionType> mapOfArgumentOptionType) {
      this.mapOfArgumentOptionType = mapOfArgumentOptionType;
   }

   public Map<Long, ArgumentDisplay> getMapOfArgumentDisplay() {
      return mapOfArgumentDisplay;
   }

   public void setMapOfArgumentDisplay(Map<Long, ArgumentDisplay> mapOfArgumentDisplay) {
      this.mapOfArgumentDisplay = mapOfArgumentDisplay;
   }
}
