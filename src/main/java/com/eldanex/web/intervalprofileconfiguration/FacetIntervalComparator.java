package com.eldanex.web.intervalprofileconfiguration;

import java.util.Comparator;

/**
 * Orders interval rows by their seq, lowest first.
 */
public class FacetIntervalComparator implements Comparator<FacetInterval> {

   /**
    * Compares the two rows' seq values
    */
   @Override
   public int compare(FacetInterval first, FacetInterval second) {
      return first.getSeq().compareTo(second.getSeq());
   }
}
