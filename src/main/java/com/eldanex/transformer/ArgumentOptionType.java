package com.eldanex.transformer;

import java.io.Serializable;

/**
 * How a transformer argument takes its value, for example from a select list.
 */
public class ArgumentOptionType implements Serializable {

   private static final long serialVersionUID = 1L;

   private final Long id;

   private final String name;

   private final String description;

   /**
    * The entry with its id, name and description (may be null)
    */
   public ArgumentOptionType(long id, String name, String description) {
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
