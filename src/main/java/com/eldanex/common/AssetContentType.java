package com.eldanex.common;

import java.io.Serializable;

/**
 * A content type (image, video, document...), keyed by its code.
 */
public class AssetContentType implements Serializable {

   private static final long serialVersionUID = 1L;

   private String code;

   private String name;

   private String description;

   /**
    * A content type with its code, name and description
    */
   public AssetContentType(String code, String name, String description) {
      this.code = code;
      this.name = name;
      this.description = description;
   }

   public String getCode() {
      return code;
   }

   public String getName() {
      return name;
   }

   public String getDescription() {
      return description;
   }
}
