package com.eldanex.search.intervalprofile;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One number range of a numeric profile: a label, the start and end values and whether each end
 * belongs to the range.
 */
public class NumericInterval implements Serializable {

   private static final long serialVersionUID = 1L;

   private String intervalLabel;

   private boolean customRange;

   private BigDecimal startValue;

   private BigDecimal endValue;

   private boolean startInclusive;

   private boolean endInclusive;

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
    * True for a custom range
    */
   public boolean isCustomRange() {
      return customRange;
   }

   /**
    * Marks the range as custom or not
    */
   public void setCustomRange(boolean customRange) {
      this.customRange = customRange;
   }

   /**
    * Lower end of the range
    */
   public BigDecimal getStartValue() {
      return startValue;
   }

   /**
    * Sets the lower end of the range
    */
   public void setStartValue(BigDecimal startValue) {
      this.startValue = startValue;
   }

   /**
    * Upper end of the range
    */
   public BigDecimal getEndValue() {
      return endValue;
   }

   /**
    * Sets the upper end of the range
    */
   public void setEndValue(BigDecimal endValue) {
      this.endValue = endValue;
   }

   /**
    * True when the start value belongs to the range
    */
   public boolean isStartInclusive() {
      return startInclusive;
   }

   /**
    * Sets whether the start value belongs to the range
    */
   public void setStartInclusive(boolean startInclusive) {
      this.startInclusive = startInclusive;
   }

   /**
    * True when the end value belongs to the range
    */
   public boolean isEndInclusive() {
      return endInclusive;
   }

   /**
    * Sets whether the end value belongs to the range
    */
   public void setEndInclusive(boolean endInclusive) {
      this.endInclusive = endInclusive;
   }
}
