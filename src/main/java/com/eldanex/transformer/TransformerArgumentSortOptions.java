package com.eldanex.transformer;

import com.weldero.common.SortOrder;

/**
 * One sort key for lists of transformer arguments.
 */
public class TransformerArgumentSortOptions {

   /** What to sort by */
   public enum SORT_BY {
      ARGUMENT_NUMBER
   }

   private final SORT_BY sortBy;

   private final SortOrder sortOrder;

   /**
    * Sort by the key in the order
    */
   public TransformerArgumentSortOptions(SORT_BY sortBy, SortOrder sortOrder) {
      this.sortBy = sortBy;
      this.sortOrder = sortOrder;
   }

   public SortOrder getSortOrder() {
      return sortOrder;
   }
}
