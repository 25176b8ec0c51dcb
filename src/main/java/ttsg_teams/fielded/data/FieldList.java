package ttsg_teams.fielded.data;

import java.util.Arrays;

/**
 * The ids of the fields a user may use in one role (search, display, edit, sort) for one model,
 * in the order of the field data.
 */
public class FieldList {

   private final int[] fieldIds;

   /**
    * A list of the given field ids, in that order
    */
   public FieldList(int[] fieldIds) {
      this.fieldIds = fieldIds.clone();
   }

   /**
    * The field ids in list order, or in ascending order when sorted is true
    */
   public int[] getFieldIds(boolean sorted) {
      int[] ids = fieldIds.clone();
      if (sorted) {
         Arrays.sort(ids);
      }
      return ids;
   }
}
