package com.eldanex.search.intervalprofile;

/**
 * A period whose start a relative date is counted from (seed data "relativeDateBaseUnits"): DAY
 * (today), WEEK, MONTH or YEAR (the current one).
 */
public class RelativeDateBaseUnit extends RelativeDateUnit {

   private static final long serialVersionUID = 1L;

   /**
    * A base unit with its id and display name
    */
   public RelativeDateBaseUnit(String id, String name) {
      super(id, name);
   }
}
