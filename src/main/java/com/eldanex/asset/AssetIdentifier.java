package com.eldanex.asset;

import com.eldanex.entity.TeamsIdentifier;

/**
 * Identifier of an asset.
 */
public class AssetIdentifier extends TeamsIdentifier {

   private static final long serialVersionUID = 1L;

   /**
    * Identifier of the asset with the id
    */
   public AssetIdentifier(String id) {
      super(id);
   }

   /**
    * An array holding only this identifier
    */
   public AssetIdentifier[] asAssetIdArray() {
      return new AssetIdentifier[] {this};
   }
}
