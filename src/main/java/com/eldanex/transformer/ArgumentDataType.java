package com.eldanex.transformer;

/**
 * The data type of a transformer argument's value.
 */
public class ArgumentDataType extends ArgumentCatalogEntry {

   private static final long serialVersionUID = 1L;

   /**
    * The entry with its id, name and description (may be null)
    */
   public ArgumentDataType(long id, String name, String description) {
      super(id, name, description);
   }
}
