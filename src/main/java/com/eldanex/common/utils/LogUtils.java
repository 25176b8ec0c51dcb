package com.eldanex.common.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs failures in one form.
 */
public class LogUtils {

   private static final Log log = LogFactory.getLog(LogUtils.class);

   private LogUtils() {
   }

   /**
    * Logs the failure as an error, after the message when there is one; with the stack trace when
    * asked, else only its text.
    */
   public static void logException(Throwable e, String message, boolean withStackTrace) {
      String text = message == null ? e.toString() : message + ": " + e;
      if (withStackTrace) {
         log.error(text, e);
      } else {
         log.error(text);
      }
   }
}
