package com.privoza.servlet.common;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

/**
 * A job that removes one page's state from the HTTP session when the user leaves it.
 */
public abstract class TeamsCleanup implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String id;

   /**
    * Creates the job with its id.
    */
   public TeamsCleanup(String id) {
      this.id = id;
   }

   /**
    * Removes the page's state.
    */
   public abstract void cleanup(Session session, HttpSession httpSession);
}
