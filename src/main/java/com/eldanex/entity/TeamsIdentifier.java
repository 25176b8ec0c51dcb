package com.eldanex.entity;

import java.io.Serializable;

/**
 * Identifier of a stored object. Two identifiers with the same id are equal; toString() is the id.
 */
public class TeamsIdentifier implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String id;

   /**
    * Identifier with the given id (may be null)
    */
   public TeamsIdentifier(String id) {
      this.id = id;
   }

   /**
    * The id
    */
   public String asString() {
      return id;
   }

   @Override
   public String toString() {
      return id;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof TeamsIdentifier)) {
         return false;
      }
      String otherId = ((TeamsIdentifier) other).id;
      return id == null ? otherId == null : id.equals(otherId);
   }

   @Override
   public int hashCode() {
      return id == null ? 0 : id.hashCode();
   }
}
