package com.eldanex.content;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/**
 * A storage provider a content manager keeps its files with, known by its id.
 */
public class ContentStorageProvider implements Serializable {

   private static final long serialVersionUID = 1L;

   private TeamsIdentifier entityId;

   private String name;

   public TeamsIdentifier getEntityId() {
      return entityId;
   }

   public void setEntityId(TeamsIdentifier entityId) {
      this.entityId = entityId;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }
}
