package com.eldanex.asset;

import java.io.Serializable;

/**
 * A stored asset: a media file, or a metadata profile (property template), by its type.
 */
public class Asset implements Serializable {

   private static final long serialVersionUID = 1L;

   private final AssetIdentifier assetId;

   private final String name;

   private final String type;

   /**
    * An asset with its id, name and type
    */
   public Asset(AssetIdentifier assetId, String name, String type) {
      this.assetId = assetId;
      this.name = name;
      this.type = type;
   }

   public AssetIdentifier getAssetId() {
      return assetId;
   }

   public String getName() {
      return name;
   }

   public String getType() {
      return type;
   }
}
