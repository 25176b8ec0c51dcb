package com.eldanex.entity;

/**
 * Numeric identifier; its id is the plain decimal number.
 */
public class TeamsNumberIdentifier extends TeamsIdentifier {

   private static final long serialVersionUID = 1L;

   /**
    * Identifier with the given number
    */
   public TeamsNumberIdentifier(long id) {
      super(Long.toString(id));
   }

   /**
    * The number
    */
   public long asLong() {
      return Long.parseLong(asString());
   }
}
