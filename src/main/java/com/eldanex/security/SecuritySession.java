package com.eldanex.security;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The signed-in user: login name, system administrator flag and the tokens the user holds.
 */
public class SecuritySession implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String id = UUID.randomUUID().toString();

   private final String loginName;

   private final boolean systemAdministrator;

   private final Set<String> tokens;

   /**
    * Creates the session of a user holding the given tokens.
    */
   public SecuritySession(String loginName, boolean systemAdministrator, Set<String> tokens) {
      this.loginName = loginName;
      this.systemAdministrator = systemAdministrator;
      this.tokens = Collections.unmodifiableSet(new HashSet<String>(tokens));
   }

   /**
    * Id of this session
    */
   public String getId() {
      return id;
   }

   /**
    * Login name of the user
    */
   public String getLoginName() {
      return loginName;
   }

   /**
    * True for a system administrator
    */
   public boolean isSystemAdministrator() {
      return systemAdministrator;
   }

   /**
    * True when the user holds the token
    */
   public boolean hasToken(String token) {
      return tokens.contains(token);
   }
}
