package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/**
 * A saved search: its id, its name and who may use it (its scope, "public" for everyone).
 */
public class Search implements Serializable {

   private static final long serialVersionUID = 1L;

   private final TeamsIdentifier id;

   private final String name;

   private final String scope;

   /**
    * A saved search with the given values
    */
   public Search(TeamsIdentifier id, String name, String scope) {
      this.id = id;
      this.name = name;
      this.scope = scope;
   }

   public TeamsIdentifier getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   public String getScope() {
      return scope;
   }
}
