package com.eldanex.search.intervalprofile;

import java.io.Serializable;

/**
 * The unit by which a relative date is moved from its base (seed data
 * "relativeDateAdjustmentUnits"): DAYS, WEEKS, MONTHS or YEARS.
 */
public class RelativeDateAdjustmentUnit implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String id;

   private final String name;

   /**
    * An adjustment unit with its id and display name
    */
   public RelativeDateAdjustmentUnit(String id, String name) {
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
