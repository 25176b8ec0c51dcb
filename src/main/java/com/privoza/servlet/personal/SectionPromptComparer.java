package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;

import java.util.Comparator;

/**
 * Orders sections alphabetically by prompt, for the list of sections shown to a user.
 */
public class SectionPromptComparer implements Comparator<Section> {

   /**
    * A comparer for the sections shown to the user of the session; the order does not depend on
    * the user.
    */
   public SectionPromptComparer(Session session) {
   }

   /**
    * Compares the prompts of two sections
    */
   public int compare(Section first, Section second) {
      return first.getPrompt().compareTo(second.getPrompt());
   }
}
