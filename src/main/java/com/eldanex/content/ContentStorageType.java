package com.eldanex.content;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/**
 * The kind of storage a content manager uses, known by its id.
 */
public class ContentStorageType implements Serializable {

   private static final long serialVersionUID = 1L;

   private TeamsIdentifier entityId;

   public TeamsIdentifier getEntityId() {
      return entityId;
   }

   public void setEntityId(TeamsIdentifier entityId) {
      this.entityId = entityId;
   }
}
