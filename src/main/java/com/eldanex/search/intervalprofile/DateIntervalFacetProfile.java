package com.eldanex.search.intervalprofile;

import java.util.ArrayList;
import java.util.List;

/**
 * An interval facet profile whose intervals are date ranges, fixed or relative to today.
 */
public class DateIntervalFacetProfile extends IntervalFacetProfile {

   private static final long serialVersionUID = 1L;

   private List<DateInterval> dateIntervalList = new ArrayList<DateInterval>();

   /**
    * The intervals, in order
    */
   public List<DateInterval> getDateIntervalList() {
      return dateIntervalList;
   }

   /**
    * Sets the intervals, in order
    */
   public void setDateIntervalList(List<DateInterval> dateIntervalList) {
      this.dateIntervalList = dateIntervalList;
   }
}
