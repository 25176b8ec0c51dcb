package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/**
 * A transformer: the class that converts assets on import or export, with its settings.
 */
public class TransformerInfo implements Serializable {

   private static final long serialVersionUID = 1L;

   private TeamsIdentifier id;

   private String name;

   private String description;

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
}
