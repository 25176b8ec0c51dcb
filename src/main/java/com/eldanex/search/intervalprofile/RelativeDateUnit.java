package com.eldanex.search.intervalprofile;

import java.io.Serializable;

/**
 * A unit of relative dates, with its id and display name.
 */
public class RelativeDateUnit implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String id;

   private final String name;

   /**
    * A unit with its id and display name
    */
   public RelativeDateUnit(String id, String name) {
      this.id = id;
      this.name = name;
   }

   /**
    * Id of the unit
    */
   public String getId() {
      return id;
   }

   /**
    * Display name of the unit
    */
   public String getName() {
      return name;
   }
}
