package com.eldanex.search.intervalprofile;

/**
 * The unit by which a relative date is moved from its base (seed data
 * "relativeDateAdjustmentUnits"): DAYS, WEEKS, MONTHS or YEARS.
 */
public class RelativeDateAdjustmentUnit extends RelativeDateUnit {

   private static final long serialVersionUID = 1L;

   /**
    * An adjustment unit with its id and display name
    */
   public RelativeDateAdjustmentUnit(String id, String name) {
      super(id, name);
   }
}
