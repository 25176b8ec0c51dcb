package com.eldanex.search.intervalprofile;

import java.io.Serializable;

/**
 * A period whose start a relative date is counted from (seed data "relativeDateBaseUnits"): DAY
 * (today), WEEK, MONTH or YEAR (the current one).
 */
public class RelativeDateBaseUnit implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String id;

   private final String name;

   /**
    * A base unit with its id and display name
    */
   public RelativeDateBaseUnit(String id, String name) {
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
