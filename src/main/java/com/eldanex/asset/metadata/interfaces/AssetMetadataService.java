package com.eldanex.asset.metadata.interfaces;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.security.SecuritySession;

import java.util.Locale;
import java.util.Map;

/**
 * Remote view of the asset metadata service, as looked up by name.
 */
public interface AssetMetadataService {

   /**
    * The values of the fields, one collection per asset.
    */
   MetadataCollection[] retrieveMetadataForAssets(AssetIdentifier[] assetIds, TeamsIdentifier[] fieldIds, Locale locale, SecuritySession securitySession);

   /**
    * Stores the field values on each of the assets.
    */
   void saveMetadataForAssets(AssetIdentifier[] assetIds, Map<TeamsIdentifier, String> fields, SecuritySession securitySession);
}
