package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/**
 * Key of an import transformer configuration: the transformer and the MIME type it imports. Two
 * keys with the same transformer and MIME type are equal.
 */
public class ImportTransMimeTypeConfKey implements Serializable {

   private static final long serialVersionUID = 1L;

   private final TeamsIdentifier transformerId;

   private final String mimeTypeName;

   /**
    * The key of the transformer for the MIME type
    */
   public ImportTransMimeTypeConfKey(TeamsIdentifier transformerId, String mimeTypeName) {
      this.transformerId = transformerId;
      this.mimeTypeName = mimeTypeName;
   }

   public TeamsIdentifier getTransformerId() {
      return transformerId;
   }

   public String getMimeTypeName() {
      return mimeTypeName;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof ImportTransMimeTypeConfKey)) {
         return false;
      }
      ImportTransMimeTypeConfKey key = (ImportTransMimeTypeConfKey) other;
      return (transformerId == null ? key.transformerId == null : transformerId.equals(key.transformerId))
            && (mimeTypeName == null ? key.mimeTypeName == null : mimeTypeName.equals(key.mimeTypeName));
   }

   @Override
   public int hashCode() {
      return (transformerId == null ? 0 : transformerId.hashCode()) * 31 + (mimeTypeName == null ? 0 : mimeTypeName.hashCode());
   }
}
