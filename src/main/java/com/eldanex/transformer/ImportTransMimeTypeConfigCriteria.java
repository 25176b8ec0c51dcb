package com.eldanex.transformer;

import com.weldero.common.SortOrder;

/**
 * Which import transformer configurations to retrieve, and in what order.
 */
public class ImportTransMimeTypeConfigCriteria {

   /** What the value selects by */
   public enum RetrieveBy {
      MIME_TYPE
   }

   /** What the result is sorted by */
   public enum SortBy {
      SEQUENCE_NUMBER
   }

   private final SortOrder sortOrder;

   private final String value;

   /**
    * The configurations of the MIME type named by the value, sorted by sequence number in the
    * sort order (MIME_TYPE and SEQUENCE_NUMBER are the only choices there are)
    */
   public ImportTransMimeTypeConfigCriteria(RetrieveBy retrieveBy, SortBy sortBy, SortOrder sortOrder, String value) {
      this.sortOrder = sortOrder;
      this.value = value;
   }

   public SortOrder getSortOrder() {
      return sortOrder;
   }

   public String getValue() {
      return value;
   }
}
