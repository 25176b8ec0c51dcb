package ttsg_teams.common.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts an array in place with a comparer.
 */
public class QSort {

   /**
    * Sorts the items in place by the comparer: ascending when told, else descending.
    */
   public <T> void sort(T[] items, boolean ascending, Comparator<T> comparer) {
      Arrays.sort(items, ascending ? comparer : Collections.reverseOrder(comparer));
   }
}
