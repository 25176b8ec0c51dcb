package com.eldanex.transformer;

/**
 * One sort key for lists of transformers.
 */
public class TransformerInfoSortOptions {

   /** What to sort by */
   public enum SORT_BY {
      NAME, TRANSFORMER_ID
   }

   /** Direction of the sort */
   public enum SORT_ORDER {
      ASC, DESC
   }

   private final SORT_BY sortBy;

   private final SORT_ORDER sortOrder;

   /**
    * Sort by the key in the direction
    */
   public TransformerInfoSortOptions(SORT_BY sortBy, SORT_ORDER sortOrder) {
      this.sortBy = sortBy;
      this.sortOrder = sortOrder;
   }

   public SORT_BY getSortBy() {
      return sortBy;
   }

   public SORT_ORDER getSortOrder() {
      return sortOrder;
   }
}
