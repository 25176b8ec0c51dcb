package com.eldanex.search;

/**
 * Constants of the saved searches.
 */
public class SearchConstants {

   /**
    * How much of a saved search is retrieved
    */
   public enum SaveSearchRetrievalType {
      /** The search itself: id, name and scope */
      BASE
   }
}
