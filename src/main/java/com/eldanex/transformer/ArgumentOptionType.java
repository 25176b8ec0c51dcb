package com.eldanex.transformer;

/**
 * How a transformer argument takes its value, for example from a select list.
 */
public class ArgumentOptionType extends ArgumentCatalogEntry {

   private static final long serialVersionUID = 1L;

   /**
    * The entry with its id, name and description (may be null)
    */
   public ArgumentOptionType(long id, String name, String description) {
      super(id, name, description);
   }
}
