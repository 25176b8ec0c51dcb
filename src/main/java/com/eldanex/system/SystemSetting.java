package com.eldanex.system;

import java.io.Serializable;

/**
 * The value of one system setting.
 */
public class SystemSetting implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String value;

   /**
    * A setting with the value
    */
   public SystemSetting(String value) {
      this.value = value;
   }

   public String getValue() {
      return value;
   }
}
