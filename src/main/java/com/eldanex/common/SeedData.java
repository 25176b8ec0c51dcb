package com.eldanex.common;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * The data the services start from (seed-data.json on the class path): the records that nothing in
 * this module creates. Each service reads its own key once, at first use.
 */
public class SeedData {

   private static JSONObject data;

   private SeedData() {
   }

   /**
    * The value stored under the key, null when there is none
    */
   public static synchronized Object get(String key) {
      if (data == null) {
         try (Reader in = new InputStreamReader(SeedData.class.getResourceAsStream("/seed-data.json"), StandardCharsets.UTF_8)) {
            data = (JSONObject) new JSONParser().parse(in);
         } catch (IOException | ParseException e) {
            throw new IllegalStateException("seed-data.json can not be read", e);
         }
      }
      return data.get(key);
   }

   /**
    * The list stored under the key, empty when there is none
    */
   public static JSONArray getArray(String key) {
      Object value = get(key);
      return value == null ? new JSONArray() : (JSONArray) value;
   }

   /**
    * The object stored under the key, empty when there is none
    */
   public static JSONObject getObject(String key) {
      Object value = get(key);
      return value == null ? new JSONObject() : (JSONObject) value;
   }
}
