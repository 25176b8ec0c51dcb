package com.eldanex.asset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of an operation on several assets: the assets it failed for.
 */
public class BulkAssetResult implements Serializable {

   private static final long serialVersionUID = 1L;

   private final List<AssetIdentifier> failed = new ArrayList<AssetIdentifier>();

   /**
    * Records that the operation failed for the asset.
    */
   public void addFailure(AssetIdentifier assetId) {
      failed.add(assetId);
   }

   /**
    * True when the operation succeeded for every asset
    */
   public boolean isSuccessful() {
      return failed.isEmpty();
   }
}
