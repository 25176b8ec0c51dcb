package com.weldero.common;

/**
 * Where an item is placed relative to another one.
 */
public enum SequencePosition {
   BEFORE, AFTER;

   /**
    * The name of the position, as the pages send it
    */
   public String getValue() {
      return name();
   }
}
