package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;
import java.util.List;

/**
 * A configured use of a transformer: a value for each of its arguments, under an id and name of
 * its own.
 */
public class TransformerInstance implements Serializable {

   private static final long serialVersionUID = 1L;

   private TeamsIdentifier id;

   private TeamsIdentifier transformerId;

   private String name;

   private String description;

   private boolean downloadable;

   private List<TransformerInstanceValue> attributeValues;

   private String restriction;

   public TeamsIdentifier getId() {
      return id;
   }

   public void setId(TeamsIdentifier id) {
      this.id = id;
   }

   public TeamsIdentifier getTransformerId() {
      return transformerId;
   }

   public void setTransformerId(TeamsIdentifier transformerId) {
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

   public boolean isDownloadable() {
      return downloadable;
   }

   public void setDownloadable(boolean downloadable) {
      this.downloadable = downloadable;
   }

   public List<TransformerInstanceValue> getAttributeValues() {
      return attributeValues;
   }

   public void setAttributeValues(List<TransformerInstanceValue> attributeValues) {
      this.attributeValues = attributeValues;
   }

   /**
    * "allow-all" or "deny-all": whether users may use the instance unless their group is excepted
    */
   public String getRestriction() {
      return restriction;
   }

   public void setRestriction(String restriction) {
      this.restriction = restriction;
   }
}
