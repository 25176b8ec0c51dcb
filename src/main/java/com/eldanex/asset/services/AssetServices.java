package com.eldanex.asset.services;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.common.SeedData;
import com.eldanex.security.SecuritySession;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * Assets (media files and metadata profiles), held in memory for the life of the server and
 * started from the seed data, with the locks that sessions hold on them.
 */
public class AssetServices implements com.eldanex.asset.interfaces.AssetService {

   private static final AssetServices instance = new AssetServices();

   /**
    * Assets by id, in seed order
    */
   private final Map<AssetIdentifier, Asset> assets = new LinkedHashMap<AssetIdentifier, Asset>();

   /**
    * Id of the session holding the lock of each locked asset
    */
   private final Map<AssetIdentifier, String> locks = new HashMap<AssetIdentifier, String>();

   private AssetServices() {
      for (Object item : SeedData.getArray("assets")) {
         JSONObject json = (JSONObject) item;
         AssetIdentifier assetId = new AssetIdentifier((String) json.get("id"));
         assets.put(assetId, new Asset(assetId, (String) json.get("name"), (String) json.get("type")));
      }
   }

   /**
    * The single instance
    */
   public static AssetServices getInstance() {
      return instance;
   }

   /**
    * Locks the assets for the session. It fails for an asset that does not exist or that another
    * session holds; the other assets are locked.
    */
   public synchronized BulkAssetResult lockAssets(AssetIdentifier[] assetIds, SecuritySession securitySession) {
      BulkAssetResult result = new BulkAssetResult();
      for (AssetIdentifier assetId : assetIds) {
         String holder = locks.get(assetId);
         if (!assets.containsKey(assetId) || (holder != null && !holder.equals(securitySession.getId()))) {
            result.addFailure(assetId);
         } else {
            locks.put(assetId, securitySession.getId());
         }
      }
      return result;
   }

   /**
    * Releases the session's locks on the assets. It fails for an asset the session does not hold.
    */
   public synchronized BulkAssetResult unlockAssets(AssetIdentifier[] assetIds, SecuritySession securitySession) {
      BulkAssetResult result = new BulkAssetResult();
      for (AssetIdentifier assetId : assetIds) {
         if (securitySession.getId().equals(locks.get(assetId))) {
            locks.remove(assetId);
         } else {
            result.addFailure(assetId);
         }
      }
      return result;
   }
}
