package com.eldanex.common;

import com.eldanex.common.prefs.Preferences;

/**
 * Facts about the application server the module runs in, kept with the settings under
 * APPSERVER/INFO/&lt;name&gt; (a system property of the same key wins).
 */
public class AppServerInfo {

   private AppServerInfo() {
   }

   /**
    * The fact, null when it is not set
    */
   public static String getProperty(String name) {
      return Preferences.getPreference("APPSERVER", "INFO", name);
   }
}
