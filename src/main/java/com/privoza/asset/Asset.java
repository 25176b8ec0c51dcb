package com.privoza.asset;

import java.io.Serializable;

/**
 * The legacy view of an asset: its id and name.
 */
public class Asset implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String id;

   private final String name;

   /**
    * The legacy view of the asset with the id and name
    */
   public Asset(String id, String name) {
      this.id = id;
      this.name = name;
   }

   public String getId() {
      return id;
   }

   public String getName() {
      return name;
   }
}
