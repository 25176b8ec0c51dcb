package com.eldanex.asset.interfaces;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.security.SecuritySession;

/**
 * Remote view of the asset service, as looked up by name.
 */
public interface AssetService {

   /**
    * Locks the assets for the session.
    */
   BulkAssetResult lockAssets(AssetIdentifier[] assetIds, SecuritySession securitySession);

   /**
    * Releases the session's locks on the assets.
    */
   BulkAssetResult unlockAssets(AssetIdentifier[] assetIds, SecuritySession securitySession);
}
