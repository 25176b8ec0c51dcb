package com.eldanex.common.xsscleaner;

import java.util.regex.Pattern;

/**
 * Removes markup from text typed by users: script and style elements with their content, and
 * every other tag. Plain text is left as it is.
 */
public class XssCleaner {

   private static final Pattern SCRIPT = Pattern.compile("(?is)<(script|style)[^>]*>.*?</\\1\\s*>");

   private static final Pattern TAG = Pattern.compile("(?s)<[^>]*>?");

   /**
    * The text without markup; null stays null.
    */
   public String clean(String text) {
      return cleanHtmlUsingAntiSamy(text);
   }

   /**
    * The text without markup; null stays null.
    */
   public static String cleanHtmlUsingAntiSamy(String text) {
      if (text == null) {
         return null;
      }
      return TAG.matcher(SCRIPT.matcher(text).replaceAll("")).replaceAll("");
   }
}
