package com.eldanex.asset.services;

import com.arjuna.ats.jta.common.jtaPropertyManager;
import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.TransactionSynchronizationRegistry;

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
    * Within a transaction, a rollback releases the locks taken in it.
    */
   public synchronized BulkAssetResult lockAssets(AssetIdentifier[] assetIds, SecuritySession securitySession) {
      BulkAssetResult result = new BulkAssetResult();
      for (AssetIdentifier assetId : assetIds) {
         String holder = locks.get(assetId);
         if (!assets.containsKey(assetId) || (holder != null && !holder.equals(securitySession.getId()))) {
            result.addFailure(assetId);
         } else {
            locks.put(assetId, securitySession.getId());
            if (holder == null) {
               onRollback(() -> locks.remove(assetId));
            }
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

   /**
    * Ids of the assets marked deleted and not yet purged
    */
   private final Set<AssetIdentifier> deleted = new HashSet<AssetIdentifier>();

   /**
    * The assets the criteria ask for, in an array parallel to the ids (criteria mode 0: the given
    * ids; any other mode: every stored asset), with null for an id that names no asset or a deleted one.
    */
   public synchronized Asset[] retrieveAssets(RetrieveAssetsCriteria criteria, AssetDataLoadRequest dataLoadRequest,
         SecuritySession securitySession) throws BaseTeamsException {
      AssetIdentifier[] assetIds = criteria.getCriteriaMode() == 0 ? criteria.getAssetIds()
            : assets.keySet().toArray(new AssetIdentifier[assets.size()]);
      Asset[] result = new Asset[assetIds.length];
      for (int i = 0; i < assetIds.length; i++) {
         result[i] = deleted.contains(assetIds[i]) ? null : assets.get(assetIds[i]);
      }
      return result;
   }

   /**
    * Marks the assets deleted. It fails for an asset that does not exist or that another session
    * holds. Within a transaction, a rollback takes the marks back.
    */
   public synchronized BulkAssetResult deleteAssets(List<AssetIdentifier> assetIds, SecuritySession securitySession) {
      BulkAssetResult result = new BulkAssetResult();
      for (AssetIdentifier assetId : assetIds) {
         if (!assets.containsKey(assetId) || !securitySession.getId().equals(locks.getOrDefault(assetId, securitySession.getId()))) {
            result.addFailure(assetId);
         } else if (deleted.add(assetId)) {
            onRollback(() -> deleted.remove(assetId));
         }
      }
      return result;
   }

   /**
    * Removes assets marked deleted for good, with their locks. It fails for an asset that is not
    * marked deleted or that another session holds. Within a transaction, a rollback puts them back.
    */
   public synchronized BulkAssetResult purgeAssets(List<AssetIdentifier> assetIds, SecuritySession securitySession) {
      BulkAssetResult result = new BulkAssetResult();
      for (AssetIdentifier assetId : assetIds) {
         if (!deleted.contains(assetId) || !securitySession.getId().equals(locks.getOrDefault(assetId, securitySession.getId()))) {
            result.addFailure(assetId);
         } else {
            Asset asset = assets.remove(assetId);
            String holder = locks.remove(assetId);
            deleted.remove(assetId);
            onRollback(() -> {
               assets.put(assetId, asset);
               deleted.add(assetId);
               if (holder != null) {
                  locks.put(assetId, holder);
               }
            });
         }
      }
      return result;
   }

   /**
    * Runs the undo if the calling thread's transaction rolls back, after the undos registered later
    * in that transaction (the last change is undone first). Outside a transaction nothing is kept.
    */
   private void onRollback(Runnable undo) {
      TransactionSynchronizationRegistry registry = jtaPropertyManager.getJTAEnvironmentBean().getTransactionSynchronizationRegistry();
      if (registry.getTransactionKey() == null) {
         return;
      }
      @SuppressWarnings("unchecked")
      Deque<Runnable> undos = (Deque<Runnable>) registry.getResource(this);
      if (undos == null) {
         Deque<Runnable> newUndos = new ArrayDeque<Runnable>();
         registry.putResource(this, newUndos);
         registry.registerInterposedSynchronization(new Synchronization() {
            public void beforeCompletion() {
            }

            public void afterCompletion(int status) {
               if (status != Status.STATUS_COMMITTED) {
                  synchronized (AssetServices.this) {
                     newUndos.forEach(Runnable::run);
                  }
               }
            }
         });
         undos = newUndos;
      }
      undos.push(undo);
   }
}
