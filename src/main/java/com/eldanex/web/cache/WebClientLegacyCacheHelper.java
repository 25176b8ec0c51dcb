package com.eldanex.web.cache;

import com.privoza.servlet.common.LegacyDataCache;

/**
 * Flushes the legacy objects that web clients keep.
 */
public class WebClientLegacyCacheHelper {

   private WebClientLegacyCacheHelper() {
   }

   /**
    * Clears the legacy caches of the web side (LegacyDataCache), so that the next use reads the
    * legacy data again.
    */
   public static void clearRemoteWebClientLegacyCaches() {
      LegacyDataCache.clear();
   }
}
