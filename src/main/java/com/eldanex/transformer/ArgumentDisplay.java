package com.eldanex.transformer;

/**
 * How a transformer argument is shown to the user.
 */
public class ArgumentDisplay extends ArgumentCatalogEntry {

   private static final long serialVersionUID = 1L;

   /**
    * The entry with its id, name and description (may be null)
    */
   public ArgumentDisplay(long id, String name, String description) {
      super(id, name, description);
   }
}
