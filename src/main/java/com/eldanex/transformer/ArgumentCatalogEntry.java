package com.eldanex.transformer;

import java.io.Serializable;

/**
 * One entry of a fixed catalogue of transformer arguments (data types, option types, display
 * modes): an id, a name and a description.
 */
public class ArgumentCatalogEntry implements Serializable {

   private static final long serialVersionUID = 1L;

   private final Long id;

   private final String name;

   private final String description;

   /**
    * The entry with its id, name and description (may be null)
    */
   public ArgumentCatalogEntry(long id, String name, String description) {
      this.id = id;
      this.name = name;
      this.description = description;
   }

   public Long getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   public String getDescription() {
      return description;
   }
}
