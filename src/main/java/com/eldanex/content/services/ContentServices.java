package com.eldanex.content.services;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONObject;

/**
 * Content types, MIME types, file extensions and content managers, held in memory for the life of
 * the server and started from the seed data.
 */
public class ContentServices {

   private static final ContentServices instance = new ContentServices();

   /**
    * Content types by code, in seed order
    */
   private final Map<String, AssetContentType> contentTypes = new LinkedHashMap<String, AssetContentType>();

   private ContentServices() {
      for (Object item : SeedData.getArray("contentTypes")) {
         JSONObject json = (JSONObject) item;
         String code = (String) json.get("code");
         contentTypes.put(code, new AssetContentType(code, (String) json.get("name"), (String) json.get("description")));
      }
   }

   /**
    * The single instance
    */
   public static ContentServices getInstance() {
      return instance;
   }

   /**
    * Content types whose code, name or description contains the text, ignoring case; all of them
    * for a blank text.
    */
   public synchronized Collection<AssetContentType> searchContentType(String text, SecuritySession securitySession) throws BaseTeamsException {
      List<AssetContentType> result = new ArrayList<AssetContentType>();
      for (AssetContentType contentType : contentTypes.values()) {
         if (StringUtils.isBlank(text) || StringUtils.containsIgnoreCase(contentType.getCode(), text)
               || StringUtils.containsIgnoreCase(contentType.getName(), text)
               || StringUtils.containsIgnoreCase(contentType.getDescription(), text)) {
            result.add(contentType);
         }
      }
      return result;
   }

   /**
    * The content type with the code, null when there is none
    */
   public synchronized AssetContentType retrieveAssetContentType(String code, SecuritySession securitySession) throws BaseTeamsException {
      return contentTypes.get(code);
   }

   /**
    * Deletes the content types; nothing is deleted when one of them does not exist.
    */
   public synchronized void deleteAssetContentType(List<String> codes, SecuritySession securitySession) throws BaseTeamsException {
      for (String code : codes) {
         if (!contentTypes.containsKey(code)) {
            throw new BaseTeamsException("message.error.contenttype.notfound", "Content type '" + code + "' does not exist.");
         }
      }
      for (String code : codes) {
         contentTypes.remove(code);
      }
   }
}
