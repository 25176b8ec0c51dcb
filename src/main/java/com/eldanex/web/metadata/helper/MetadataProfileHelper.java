/*
 * Asks the asset service for every asset and keeps only those of type "propertyTemplate", in the
 * order the service returns them. The private constructor leaves only the static method in use, so
 * the class is never instantiated from outside. The caller must pass the user's SecuritySession,
 * and a service failure reaches the caller as BaseTeamsException.
 */
package com.eldanex.web.metadata.helper;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads the metadata profiles (property templates) for the profile pages.
 */
public class MetadataProfileHelper {

   private static final Log log = LogFactory.getLog(MetadataProfileHelper.class);

   private MetadataProfileHelper() {
   }

   /**
    * Every metadata profile that is not deleted, in stored order
    */
   public static List<Asset> retrieveMetadataProfiles(SecuritySession securitySession) throws BaseTeamsException {
      log.trace(">>retrieveMetadataProfiles");
      RetrieveAssetsCriteria criteria = new RetrieveAssetsCriteria();
      // any mode but 0 retrieves every asset
      criteria.setCriteriaMode(1);
      List<Asset> profiles = new ArrayList<Asset>();
      for (Asset asset : AssetServices.getInstance().retrieveAssets(criteria, new AssetDataLoadRequest(), securitySession)) {
         // The null check skips empty entries in the service result. The type test is an exact,
         // case-sensitive match.
         if (asset != null && "propertyTemplate".equals(asset.getType())) {
            profiles.add(asset);
         }
      }
      log.trace("<<retrieveMetadataProfiles");
      return profiles;
   }
}
