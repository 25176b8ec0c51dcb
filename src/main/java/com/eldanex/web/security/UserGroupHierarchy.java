package com.eldanex.web.security;

import java.io.Serializable;

/**
 * The user-group tree a page has opened for picking groups. The pages of this module pick groups
 * from a plain list and keep no tree state, so there is nothing to clear.
 */
public class UserGroupHierarchy implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Forgets the opened tree
    */
   public void reset() {
   }
}
