package com.eldanex.security.session.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Opens sessions for the users of the users file (users.properties on the class path:
 * &lt;login&gt;.password, &lt;login&gt;.admin and &lt;login&gt;.tokens, a comma separated list). It
 * stands in for the product's user directory.
 */
public class LocalAuthenticationServices {

   private static final LocalAuthenticationServices instance = new LocalAuthenticationServices();

   private final Properties users = new Properties();

   private LocalAuthenticationServices() {
      try (InputStream in = LocalAuthenticationServices.class.getResourceAsStream("/users.properties")) {
         users.load(in);
      } catch (IOException e) {
         throw new IllegalStateException("users.properties can not be read", e);
      }
   }

   /**
    * The single instance
    */
   public static LocalAuthenticationServices getInstance() {
      return instance;
   }

   /**
    * Opens a session for a known user without asking for the password.
    */
   public SecuritySession createLocalSession(String loginName) throws BaseTeamsException {
      if (loginName == null || users.getProperty(loginName + ".password") == null) {
         throw new BaseTeamsException("message.error.login.unknownuser", "Unknown user '" + loginName + "'.");
      }
      Set<String> tokens = new HashSet<String>(Arrays.asList(StringUtils.split(users.getProperty(loginName + ".tokens", ""), ", ")));
      SecuritySession securitySession = new SecuritySession(loginName, Boolean.parseBoolean(users.getProperty(loginName + ".admin")), tokens);
      AuthenticationServices.getInstance().open(securitySession);
      return securitySession;
   }

   /**
    * The password of a user, null for an unknown user
    */
   String getPassword(String loginName) {
      return users.getProperty(loginName + ".password");
   }
}
