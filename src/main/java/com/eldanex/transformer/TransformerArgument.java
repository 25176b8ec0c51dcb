/*
 * Holds one transformer argument, which TransformerServices stores and then changes in place.
 * addTransformerArgument gives it its id and the next argument number of its transformer.
 * updateTransformerArgument copies only the descriptive fields and leaves id, transformer ids and
 * number untouched. TransformerInstanceValue entries find their argument by its number, so a
 * reorder renumbers arguments and instance values together.
 */
package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;

/**
 * An argument (attribute) of a transformer: a value handed to the transformer class, in the place
 * given by its argument number.
 */
public class TransformerArgument implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Set by addTransformerArgument from a running counter, replacing any id the caller gave. The
    * argument's select-list entries are stored under it.
    */
   private TeamsNumberIdentifier id;

   private TeamsIdentifier transformerID;

   private TeamsNumberIdentifier legacyTransformerId;

   /**
    * addTransformerArgument sets it to the transformer's highest existing number plus one, so
    * arguments numbered 1 and 3 give the new one 4; a gap left by a deletion is not filled again.
    * updateTransformerArgumentSequence shuffles the existing numbers among the arguments and
    * rewrites matching instance values with them.
    */
   private int argumentNumber;

   private String name;

   private String description;

   private String defaultValue;

   private String argumentOption;

   private ArgumentDataType dataType;

   private ArgumentOptionType optionType;

   private ArgumentDisplay display;

   /**
    * A Boolean object, so it may be null as well as true or false; updateTransformerArgument
    * copies whatever is given.
    */
   private Boolean required;

   public TeamsNumberIdentifier getId() {
      return id;
   }

   public void setId(TeamsNumberIdentifier id) {
      this.id = id;
   }

   public TeamsIdentifier getTransformerID() {
      return transformerID;
   }

   public void setTransformerID(TeamsIdentifier transformerID) {
      this.transformerID = transformerID;
   }

   public TeamsNumberIdentifier getLegacyTransformerId() {
      return legacyTransformerId;
   }

   public void setLegacyTransformerId(TeamsNumberIdentifier legacyTransformerId) {
      this.legacyTransformerId = legacyTransformerId;
   }

   public int getArgumentNumber() {
      return argumentNumber;
   }

   public void setArgumentNumber(int argumentNumber) {
      this.argumentNumber = argumentNumber;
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

   public ArgumentDataType getDataType() {
      return dataType;
   }

   public void setDataType(ArgumentDataType dataType) {
      this.dataType = dataType;
   }

   public ArgumentOptionType getOptionType() {
      return optionType;
   }

   public void setOptionType(ArgumentOptionType optionType) {
      this.optionType = optionType;
   }

   public ArgumentDisplay getDisplay() {
      return display;
   }

   public void setDisplay(ArgumentDisplay display) {
      this.display = display;
   }

   public Boolean getRequired() {
      return required;
   }

   public void setRequired(Boolean required) {
      this.required = required;
   }
}
