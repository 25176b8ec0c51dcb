package com.eldanex.app.asset.helper;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.privoza.asset.Asset;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Finds assets for the pages that still work with the legacy asset type.
 */
public class AssetHelper {

   private static final Log log = LogFactory.getLog(AssetHelper.class);

   private AssetHelper() {
   }

   /**
    * The legacy view of the asset with the id, null when there is none (or it is deleted)
    */
   public static Asset findLegacyAsset(String uoiId, SecuritySession securitySession) throws BaseTeamsException {
      log.trace(">>findLegacyAsset");
      RetrieveAssetsCriteria criteria = new RetrieveAssetsCriteria();
      criteria.setCriteriaMode(0);
      criteria.setAssetIds(new AssetIdentifier(uoiId).asAssetIdArray());
      com.eldanex.asset.Asset asset = AssetServices.getInstance().retrieveAssets(criteria, new AssetDataLoadRequest(), securitySession)[0];
      log.trace("<<findLegacyAsset");
      return asset == null ? null : new Asset(asset.getAssetId().asString(), asset.getName());
   }
}
