package com.eldanex.content;

import java.io.Serializable;

/**
 * A MIME type (for example image/jpeg), keyed by its name, with the content type its files belong
 * to.
 */
public class MimeType implements Serializable {

   private static final long serialVersionUID = 1L;

   private String mimeTypeName;

   private String contentType;

   private String description;

   public String getMimeTypeName() {
      return mimeTypeName;
   }

   public void setMimeTypeName(String mimeTypeName) {
      this.mimeTypeName = mimeTypeName;
   }

   /**
    * Code of the content type
    */
   public String getContentType() {
      return contentType;
   }

   public void setContentType(String contentType) {
      this.contentType = contentType;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }
}
