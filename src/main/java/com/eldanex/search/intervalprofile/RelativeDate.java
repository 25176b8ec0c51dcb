package com.eldanex.search.intervalprofile;

import java.io.Serializable;

/**
 * A day relative to the day of evaluation: the start of the base unit (today, this week, this
 * month, this year) moved by a number of adjustment units, e.g. "this month, -1 months".
 */
public class RelativeDate implements Serializable {

   private static final long serialVersionUID = 1L;

   private final RelativeDateBaseUnit baseUnit;

   private final int adjustment;

   private final RelativeDateAdjustmentUnit adjustmentUnit;

   /**
    * The start of the base unit moved by adjustment units (negative: into the past)
    */
   public RelativeDate(RelativeDateBaseUnit baseUnit, int adjustment, RelativeDateAdjustmentUnit adjustmentUnit) {
      this.baseUnit = baseUnit;
      this.adjustment = adjustment;
      this.adjustmentUnit = adjustmentUnit;
   }

   /**
    * The unit whose start the date is counted from
    */
   public RelativeDateBaseUnit getBaseUnit() {
      return baseUnit;
   }

   /**
    * How many adjustment units the date lies from the base (negative: before it)
    */
   public int getAdjustment() {
      return adjustment;
   }

   /**
    * The unit of the adjustment
    */
   public RelativeDateAdjustmentUnit getAdjustmentUnit() {
      return adjustmentUnit;
   }
}
