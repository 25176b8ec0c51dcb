package com.eldanex.web.cache;

/**
 * Flushes the legacy objects that web clients keep.
 */
public class WebClientLegacyCacheHelper {

   private WebClientLegacyCacheHelper() {
   }

   /**
    * Clears the legacy caches of the web clients. The web side here keeps no legacy objects of its
    * own (legacy assets are built afresh from AssetServices at each look-up), so there is nothing to clear.
    */
   public static void clearRemoteWebClientLegacyCaches() {
   }
}
