package com.eldanex.security.session.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.interfaces.AuthenticationService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Signs users in with their password and out again.
 */
public class AuthenticationServices implements AuthenticationService {

   private static final AuthenticationServices instance = new AuthenticationServices();

   /**
    * Open sessions by id
    */
   private final Map<String, SecuritySession> sessions = new ConcurrentHashMap<String, SecuritySession>();

   /**
    * The single instance
    */
   public static AuthenticationServices getInstance() {
      return instance;
   }

   /**
    * Signs a user in; a wrong login name or password is refused.
    */
   public SecuritySession login(String loginName, String password) throws BaseTeamsException {
      String expected = LocalAuthenticationServices.getInstance().getPassword(loginName);
      if (expected == null || !expected.equals(password)) {
         throw new BaseTeamsException("message.error.login.failed", "Invalid login name or password.");
      }
      return LocalAuthenticationServices.getInstance().createLocalSession(loginName);
   }

   /**
    * Records a newly opened session.
    */
   void open(SecuritySession securitySession) {
      sessions.put(securitySession.getId(), securitySession);
   }

   /**
    * True while the session is signed in
    */
   public boolean isOpen(SecuritySession securitySession) {
      return sessions.containsKey(securitySession.getId());
   }

   /**
    * Ends the session.
    */
   public void logout(SecuritySession securitySession) throws BaseTeamsException {
      if (securitySession != null) {
         sessions.remove(securitySession.getId());
      }
   }
}
