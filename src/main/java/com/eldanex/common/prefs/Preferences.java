package com.eldanex.common.prefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the server, by section, group and name (settings.properties on the class path, keys
 * SECTION/GROUP/NAME). A Java system property of the same key wins over the file.
 */
public class Preferences {

   private static Properties settings;

   private Preferences() {
   }

   /**
    * The setting, null when it is not set
    */
   public static String getPreference(String section, String group, String name) {
      return getPreference(section, group, name, null);
   }

   /**
    * The setting, or the default when it is not set
    */
   public static synchronized String getPreference(String section, String group, String name, String defaultValue) {
      if (settings == null) {
         settings = new Properties();
         try (InputStream in = Preferences.class.getResourceAsStream("/settings.properties")) {
            settings.load(in);
         } catch (IOException e) {
            throw new IllegalStateException("settings.properties can not be read", e);
         }
      }
      String key = section + "/" + group + "/" + name;
      return System.getProperty(key, settings.getProperty(key, defaultValue));
   }
}
