package com.privoza.servlet.common;

import com.eldanex.common.SeedData;
import com.eldanex.security.SecuritySession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.search.simple.IdNameNode;

/**
 * The legacy field, category and scope data of the personal settings, read once from the seed
 * data (legacyFields, legacyCategories, legacyModelCategories, legacyScopes) and kept for the life
 * of the server. The data is the same for every user.
 */
public class LegacyDataCache {

   private static final Log log = LogFactory.getLog(LegacyDataCache.class);

   private static Category[] categories;

   /**
    * Category ids of each model, in the order of the data
    */
   private static Map<Integer, List<Integer>> modelToCategories;

   private static IdNameNode[] scopes;

   private LegacyDataCache() {
   }

   /**
    * The fields the user may search on for the model
    */
   public static FieldList getSearchableFields(int model, SecuritySession session) throws TeamsException {
      return getFields(model, "search");
   }

   /**
    * The fields the user may display for the model
    */
   public static FieldList getDisplayableFields(int model, SecuritySession session) throws TeamsException {
      return getFields(model, "display");
   }

   /**
    * The fields the user may edit for the model
    */
   public static FieldList getEditableFields(int model, SecuritySession session) throws TeamsException {
      return getFields(model, "edit");
   }

   /**
    * The fields the user may sort search results on for the model
    */
   public static FieldList getSortableFields(int model, SecuritySession session) throws TeamsException {
      return getFields(model, "sort");
   }

   /**
    * Every category
    */
   public static Category[] getCategories(SecuritySession session) throws TeamsException {
      load();
      return categories.clone();
   }

   /**
    * The category ids (a List of Integer) of each model, keyed by the model id (Integer)
    */
   public static Map getModelToCategoryMap(SecuritySession session) throws TeamsException {
      load();
      return modelToCategories;
   }

   /**
    * The search scopes
    */
   public static IdNameNode[] getScopes(SecuritySession session) throws TeamsException {
      load();
      return scopes.clone();
   }

   /**
    * The fields of the model that have the use, in the order of the data. A model that is not in
    * the model-to-category data is not there.
    */
   private static FieldList getFields(int model, String use) throws TeamsException {
      log.trace(">>getFields");
      load();
      if (!modelToCategories.containsKey(model)) {
         throw new TeamsException("Model " + model + " does not exist.");
      }
      List<Integer> ids = new ArrayList<Integer>();
      for (Object item : SeedData.getArray("legacyFields")) {
         JSONObject field = (JSONObject) item;
         if (((JSONArray) field.get("uses")).contains(use) && toIntegers((JSONArray) field.get("models")).contains(model)) {
            ids.add(((Number) field.get("id")).intValue());
         }
      }
      int[] fieldIds = new int[ids.size()];
      for (int i = 0; i < fieldIds.length; i++) {
         fieldIds[i] = ids.get(i);
      }
      log.trace("<<getFields");
      return new FieldList(fieldIds);
   }

   /**
    * Drops the cached data; the next use reads it again.
    */
   public static synchronized void clear() {
      categories = null;
   }

   private static synchronized void load() {
      if (categories != null) {
         return;
      }
      JSONArray categoryData = SeedData.getArray("legacyCategories");
      Category[] allCategories = new Category[categoryData.size()];
      for (int i = 0; i < allCategories.length; i++) {
         JSONObject json = (JSONObject) categoryData.get(i);
         allCategories[i] = new Category(((Number) json.get("id")).intValue(), (String) json.get("name"));
      }
      modelToCategories = new LinkedHashMap<Integer, List<Integer>>();
      for (Object entry : SeedData.getObject("legacyModelCategories").entrySet()) {
         Map.Entry model = (Map.Entry) entry;
         modelToCategories.put(Integer.valueOf((String) model.getKey()), toIntegers((JSONArray) model.getValue()));
      }
      JSONArray scopeData = SeedData.getArray("legacyScopes");
      scopes = new IdNameNode[scopeData.size()];
      for (int i = 0; i < scopes.length; i++) {
         JSONObject json = (JSONObject) scopeData.get(i);
         scopes[i] = new IdNameNode(((Number) json.get("id")).intValue(), (String) json.get("name"));
      }
      categories = allCategories;
   }

   private static List<Integer> toIntegers(JSONArray numbers) {
      List<Integer> ints = new ArrayList<Integer>();
      for (Object number : numbers) {
         ints.add(((Number) number).intValue());
      }
      return ints;
   }
}
