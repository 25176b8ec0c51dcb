package com.eldanex.transformer;

/**
 * One sort key for a transformer's configuration attributes.
 */
public class TransformerConfigAttributeSortOptions {

   /** What to sort by */
   public enum SORT_BY {
      NAME
   }

   /** Direction of the sort */
   public enum SORT_ORDER {
      ASC
   }

   private final SORT_BY sortBy;

   private final SORT_ORDER sortOrder;

   /**
    * Sort by the key in the direction
    */
   public TransformerConfigAttributeSortOptions(SORT_BY sortBy, SORT_ORDER sortOrder) {
      this.sortBy = sortBy;
      this.sortOrder = sortOrder;
   }
}
