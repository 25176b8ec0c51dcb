package com.privoza.servlet.common;

import com.eldanex.security.SecuritySession;

/**
 * Helpers shared by the admin pages: the name of the admin servlet and the access checks.
 */
public class Common {

   /**
    * Request and HTTP session key of the user's Session
    */
   public static final String TEAMS_SESSION = "teamsSession";

   private static final Common instance = new Common();

   /**
    * The single instance
    */
   public static Common getInstance() {
      return instance;
   }

   /**
    * Servlet name, without a leading "/", of the admin servlet that shows the login page
    */
   public String getAdminServletName() {
      return "admin";
   }

   /**
    * True when the user does not hold the token, administrator or not.
    */
   public static boolean isTokenRestricted(SecuritySession securitySession, String token) {
      return securitySession == null || !securitySession.hasToken(token);
   }

   /**
    * True when the user of the session does not hold the right (token).
    */
   public static boolean isRestricted(Session session, String rft) {
      return session == null || isTokenRestricted(session.getSecuritySession(), rft);
   }
}
