package com.weldero.common;

/**
 * Order of a sorted result.
 */
public enum SortOrder {
   ASCENDING, DESCENDING
}
