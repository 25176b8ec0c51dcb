package com.eldanex.search.services;

import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.security.SecuritySession;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * Saved searches, held in memory for the life of the server and started from the seed data.
 */
public class AssetSearchServices {

   private static final AssetSearchServices instance = new AssetSearchServices();

   /**
    * Saved searches, in seed order
    */
   private final List<Search> savedSearches = new ArrayList<Search>();

   private AssetSearchServices() {
      for (Object item : SeedData.getArray("savedSearches")) {
         JSONObject json = (JSONObject) item;
         savedSearches.add(new Search(new TeamsIdentifier((String) json.get("id")), (String) json.get("name"), (String) json.get("scope")));
      }
   }

   /**
    * The single instance
    */
   public static AssetSearchServices getInstance() {
      return instance;
   }

   /**
    * The saved searches of the scope (such as "public"), in seed order; empty when there are none.
    */
   public Search[] retrieveSavedSearchesByType(String scope, SearchConstants.SaveSearchRetrievalType retrievalType,
         SecuritySession securitySession) throws BaseTeamsException {
      List<Search> result = new ArrayList<Search>();
      for (Search search : savedSearches) {
         if (scope.equals(search.getScope())) {
            result.add(search);
         }
      }
      return result.toArray(new Search[result.size()]);
   }
}
