package com.eldanex.security;

import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;

/**
 * A group of users, placed in the tree of groups under "everyone".
 */
public class UserGroup implements Serializable {

   private static final long serialVersionUID = 1L;

   private final TeamsNumberIdentifier id;

   private final String name;

   private final String path;

   /**
    * The group of the id and name, with its path from the root
    */
   public UserGroup(TeamsNumberIdentifier id, String name, String path) {
      this.id = id;
      this.name = name;
      this.path = path;
   }

   public TeamsNumberIdentifier getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   /**
    * The names from the root down to this group, joined by the markup "&amp;gt;"
    */
   public String getPath() {
      return path;
   }
}
