package com.eldanex.content;

import java.io.Serializable;

/**
 * A file extension (for example jpg) and the name of the MIME type it belongs to. An extension
 * belongs to one MIME type only.
 */
public class FileExtension implements Serializable {

   private static final long serialVersionUID = 1L;

   private String extension;

   private String mimeType;

   public String getExtension() {
      return extension;
   }

   public void setExtension(String extension) {
      this.extension = extension;
   }

   /**
    * Name of the MIME type
    */
   public String getMimeType() {
      return mimeType;
   }

   public void setMimeType(String mimeType) {
      this.mimeType = mimeType;
   }
}
