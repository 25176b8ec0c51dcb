package com.eldanex.search.intervalprofile;

/**
 * Constants of the interval facet profiles.
 */
public class IntervalProfileConstants {

   /**
    * Which profiles a list holds: ALL is the date and the numeric profiles together.
    */
   public enum PROFILE_TYPES {
      ALL
   }
}
