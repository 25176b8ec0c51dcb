package com.eldanex.common.prefs;

import java.io.Serializable;

/**
 * Names one setting by its section (module), group and name, as Preferences keys them.
 */
public class PrefDataId implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String module;

   private final String group;

   private final String name;

   /**
    * The setting module/group/name
    */
   public PrefDataId(String module, String group, String name) {
      this.module = module;
      this.group = group;
      this.name = name;
   }

   public String getModule() {
      return module;
   }

   public String getGroup() {
      return group;
   }

   public String getName() {
      return name;
   }
}
