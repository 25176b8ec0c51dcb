package com.eldanex.search.intervalprofile;

import java.io.Serializable;
import java.util.Date;

/**
 * One date range of a date profile. A custom range runs between two fixed dates; any other range
 * runs between two dates relative to the day it is evaluated.
 */
public class DateInterval implements Serializable {

   private static final long serialVersionUID = 1L;

   private String intervalLabel;

   private boolean customRange;

   private Date fixedStartDate;

   private Date fixedEndDate;

   private RelativeDate relativeStartDate;

   private RelativeDate relativeEndDate;

   /**
    * Label shown for the range
    */
   public String getIntervalLabel() {
      return intervalLabel;
   }

   /**
    * Sets the label shown for the range
    */
   public void setIntervalLabel(String intervalLabel) {
      this.intervalLabel = intervalLabel;
   }

   /**
    * True when the range runs between the fixed dates, false for the relative dates
    */
   public boolean isCustomRange() {
      return customRange;
   }

   /**
    * Chooses the fixed dates (true) or the relative dates (false)
    */
   public void setCustomRange(boolean customRange) {
      this.customRange = customRange;
   }

   /**
    * First day of a custom range
    */
   public Date getFixedStartDate() {
      return fixedStartDate;
   }

   /**
    * Sets the first day of a custom range
    */
   public void setFixedStartDate(Date fixedStartDate) {
      this.fixedStartDate = fixedStartDate;
   }

   /**
    * Last day of a custom range
    */
   public Date getFixedEndDate() {
      return fixedEndDate;
   }

   /**
    * Sets the last day of a custom range
    */
   public void setFixedEndDate(Date fixedEndDate) {
      this.fixedEndDate = fixedEndDate;
   }

   /**
    * Start of a relative range
    */
   public RelativeDate getRelativeStartDate() {
      return relativeStartDate;
   }

   /**
    * Sets the start of a relative range
    */
   public void setRelativeStartDate(RelativeDate relativeStartDate) {
      this.relativeStartDate = relativeStartDate;
   }

   /**
    * End of a relative range
    */
   public RelativeDate getRelativeEndDate() {
      return relativeEndDate;
   }

   /**
    * Sets the end of a relative range
    */
   public void setRelativeEndDate(RelativeDate relativeEndDate) {
      this.relativeEndDate = relativeEndDate;
   }
}
