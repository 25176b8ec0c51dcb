package com.eldanex.search.intervalprofile;

import java.util.ArrayList;
import java.util.List;

/**
 * An interval facet profile whose intervals are number ranges.
 */
public class NumericIntervalFacetProfile extends IntervalFacetProfile {

   private static final long serialVersionUID = 1L;

   private List<NumericInterval> numericIntervalList = new ArrayList<NumericInterval>();

   /**
    * The intervals, in order
    */
   public List<NumericInterval> getNumericIntervalList() {
      return numericIntervalList;
   }

   /**
    * Sets the intervals, in order
    */
   public void setNumericIntervalList(List<NumericInterval> numericIntervalList) {
      this.numericIntervalList = numericIntervalList;
   }
}
