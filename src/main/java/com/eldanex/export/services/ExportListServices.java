/*
 * Supplies the export pages' lists by delegating to ContentServices through one shared instance
 * that is created when the class loads.
 */
package com.eldanex.export.services;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;

import java.util.Collection;

/**
 * Lists for the export pages.
 */
public class ExportListServices {

   private static final ExportListServices instance = new ExportListServices();

   /**
    * The single instance
    */
   public static ExportListServices getInstance() {
      return instance;
   }

   /**
    * Every content type, as a List
    */
   public Collection<AssetContentType> retrieveAllAssetContentTypes(SecuritySession securitySession) throws BaseTeamsException {
      // searchContentType treats a null text as blank, so every remaining content type is
      // returned, in seed order, inside a new ArrayList.
      return ContentServices.getInstance().searchContentType(null, securitySession);
   }
}
