/*
 * Serves system settings through one shared instance: a PrefDataId's module, group and name are
 * looked up through Preferences, and the found value comes back wrapped in a SystemSetting, so an
 * unset setting surfaces as a BaseTeamsException, not as null.
 */
package com.eldanex.system.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemSetting;

/**
 * System settings, read through Preferences (settings.properties).
 */
public class SystemServices {

   private static final SystemServices instance = new SystemServices();

   /**
    * Private, so the eagerly built instance is the only one.
    */
   private SystemServices() {
   }

   /**
    * The single instance
    */
   public static SystemServices getInstance() {
      return instance;
   }

   /**
    * The setting; throws when it is not set.
    */
   public SystemSetting retrieveSystemSettingsByPrefDataId(PrefDataId prefDataId, SecuritySession securitySession) throws BaseTeamsException {
      // The session argument plays no part in the lookup.
      String value = Preferences.getPreference(prefDataId.getModule(), prefDataId.getGroup(), prefDataId.getName());
      // Only null counts as unset; an empty value is still returned.
      if (value == null) {
         throw new BaseTeamsException("message.error.systemsetting.notfound", "The system setting " + prefDataId.getModule() + "/"
               + prefDataId.getGroup() + "/" + prefDataId.getName() + " is not set.");
      }
      return new SystemSetting(value);
   }
}
