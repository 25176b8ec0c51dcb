package com.eldanex.asset.services;

import com.eldanex.asset.AssetIdentifier;

/**
 * What AssetServices.retrieveAssets looks for: with criteria mode 0 the assets of the given ids,
 * with any other mode every asset.
 */
public class RetrieveAssetsCriteria {

   private int criteriaMode;

   private AssetIdentifier[] assetIds;

   public int getCriteriaMode() {
      return criteriaMode;
   }

   public void setCriteriaMode(int criteriaMode) {
      this.criteriaMode = criteriaMode;
   }

   public AssetIdentifier[] getAssetIds() {
      return assetIds;
   }

   public void setAssetIds(AssetIdentifier[] assetIds) {
      this.assetIds = assetIds;
   }
}
